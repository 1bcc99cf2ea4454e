/*
 * Shows one job post. It reads a job id from the launching intent, fetches that job's JSON array
 * from the server, and fills the title, publish time, details and optional photo. The response
 * callback also binds three share buttons, each sharing a link built from the base address and the
 * job's id. Every element of the array rewrites the same views and rebinds the same listeners, so
 * with several elements the last one parsed is what stays on screen.
 */
package com.drateza.amarmanikganj;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetails extends AppCompatActivity {
    LinearLayout contentLayout;
    ProgressBar progressBar;
    ImageView share, facebook, whatsapp, thumbnail;
    TextView title, dateTime, jobDetails, main_heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_job_details);

        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);
        contentLayout = findViewById(R.id.contentLayout);

        title = findViewById(R.id.title);
        dateTime = findViewById(R.id.dateTime);
        thumbnail = findViewById(R.id.thumbnail);
        jobDetails = findViewById(R.id.jobDetails);
        share = findViewById(R.id.share);
        facebook = findViewById(R.id.facebook);
        whatsapp = findViewById(R.id.whatsapp);

        main_heading.setText("\u099a\u09be\u0995\u09b0\u09bf");

        // getExtras must be non-null and hold "rec_job_id". The value is appended to the URL
        // unencoded, so it must already be valid inside a query string.
        String rec_job_id = getIntent().getExtras().getString("rec_job_id");

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue stops after this single request finishes and is not used again.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        String url = getString(R.string.web_url) + "app/job_details.php?job_id=" + rec_job_id;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressBar.setVisibility(View.GONE);
                        // Content is revealed before parsing, so an empty array leaves the layout
                        // visible with whatever text it has by default.
                        contentLayout.setVisibility(View.VISIBLE);

                        for (int x = 0; x < response.length(); x++) {
                            try {
                                // Every getString here throws JSONException when its key is
                                // missing, including the two whose values are discarded. An
                                // element lacking any of these keys is therefore skipped before
                                // any view is touched.
                                JSONObject jsonObject = response.getJSONObject(x);
                                String db_id = jsonObject.getString("id");
                                String db_title = jsonObject.getString("title");
                                jsonObject.getString("company_name");
                                String db_details = jsonObject.getString("details");
                                String db_photo = jsonObject.getString("photo");
                                jsonObject.getString("category");
                                String db_create_time = jsonObject.getString("create_time");
                                String db_create_date = jsonObject.getString("create_date");

                                title.setText(db_title);
                                // With date D and time T the label reads "Published: D ,T", with
                                // the date first.
                                dateTime.setText("Published: " + db_create_date + " ," + db_create_time);
                                jobDetails.setText(db_details);

                                // No image request is made for an empty photo name, so the
                                // thumbnail keeps its layout default.
                                if (!db_photo.isEmpty()) {
                                    Picasso.get().load(getString(R.string.web_url) + "images/job_photo/" + db_photo).into(thumbnail);
                                }

                                // The generic share goes through the system chooser and adds
                                // "&src=app" to the link. The two app-specific buttons send the
                                // link without it.
                                share.setOnClickListener(v -> {
                                    try {
                                        ShareCompat.IntentBuilder.from(JobDetails.this)
                                                .setType("text/plain")
                                                .setChooserTitle("Choose platform")
                                                .setText(getString(R.string.web_url) + "job?id=" + db_id + "&src=app")
                                                .startChooser();
                                    } catch (Exception e) {
                                        // Any exception from building or starting the chooser is
                                        // printed and otherwise ignored.
                                        e.printStackTrace();
                                    }
                                });
                                facebook.setOnClickListener(v -> {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    // setPackage limits the send to one named app. If that app is
                                    // not installed, startActivity throws
                                    // ActivityNotFoundException, which is caught below to show a
                                    // toast.
                                    intent.setPackage("com.facebook.katana");
                                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.web_url) + "job?id=" + db_id);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(JobDetails.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                whatsapp.setOnClickListener(v -> {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.setPackage("com.whatsapp");
                                    // Same link as the button above, sent to a different single
                                    // package with the same not-installed fallback.
                                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.web_url) + "job?id=" + db_id);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(JobDetails.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden. contentLayout stays hidden, so the screen
                // shows just the heading and a toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(JobDetails.this, "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u0985\u09a5\u09ac\u09be \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09b8\u09ae\u09b8\u09cd\u09af\u09be! \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8 ", Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Has the View-parameter signature an XML onClick handler needs. finish closes this screen.
     */
    public void goToBack(View v) {
        finish();
    }
}
