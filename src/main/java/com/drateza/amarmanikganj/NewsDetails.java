/*
 * Shows one news article that is fetched by the id it is given. onCreate binds the views and reads
 * the id from the launching intent's extras. It then sends one Volley GET, and the JSON array
 * reply fills the title, date line, body and thumbnail and wires the three share buttons. The
 * progress bar is hidden on success and on error, but the content layout becomes visible only on
 * success. NewsPopularFragment and NewsRecentFragment start this screen with the "rec_news_id"
 * extra when a tapped row has body text but no external link, and goToBack closes it.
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

public class NewsDetails extends AppCompatActivity {
    TextView main_heading;
    ProgressBar progressBar;
    LinearLayout contentLayout;
    TextView title;
    TextView dateTime;
    ImageView thumbnail;
    TextView newsDetails;
    ImageView share;
    ImageView facebook;
    ImageView whatsapp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system treat the window content as secure, keeping it out of
        // screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_news_details);
        main_heading=findViewById(R.id.main_heading);
        progressBar=findViewById(R.id.progressBar);
        contentLayout=findViewById(R.id.contentLayout);
        title=findViewById(R.id.title);
        dateTime=findViewById(R.id.dateTime);
        thumbnail=findViewById(R.id.thumbnail);
        newsDetails=findViewById(R.id.newsDetails);
        share=findViewById(R.id.share);
        facebook=findViewById(R.id.facebook);
        whatsapp=findViewById(R.id.whatsapp);
        main_heading.setText("খবর");
        //news id passed by the calling activity
        Bundle getData = getIntent().getExtras();
        // The key must match the one the fragments put in the bundle, and the value is appended to
        // the query string as is.
        String rec_news_id=getData.getString("rec_news_id");

        // This queue exists for this one request only.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The listener stops the queue once its request finishes, whether it succeeded or failed,
        // so the queue's dispatchers do not keep running.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Example: an id of "42" gives web_url + "app/news_details.php?news_id=42". The string
        // resource web_url must end with a slash for the path to join correctly.
        String url=getString(R.string.web_url)+"app/news_details.php?news_id="+rec_news_id;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // Both visibility changes happen before parsing, so an empty array still shows the
                // content area, with empty views.
                contentLayout.setVisibility(View.VISIBLE);
                // Each element overwrites the same views and listeners, so if the server sends
                // several elements the last one parsed wins.
                for (int x=0; x<response.length();x++){
                    // A missing key throws JSONException, which skips the rest of that element,
                    // including its listeners and thumbnail, while any setText calls already made
                    // stay in place.
                    try {
                        JSONObject jsonObject=response.getJSONObject(x);
                        // Declared final so the three click lambdas below can capture it.
                        final String db_id=jsonObject.getString("id");
                        String db_headline_text=jsonObject.getString("headline_text");
                        String db_thumbnail=jsonObject.getString("thumbnail");
                        String db_news_details=jsonObject.getString("news_details");
                        String db_views=jsonObject.getString("views");
                        String db_create_time=jsonObject.getString("create_time");
                        String db_create_date=jsonObject.getString("create_date");
                        title.setText(db_headline_text);
                        // Example: date D, time T and views 12 give "Published: D ,T * Views: 12".
                        dateTime.setText("Published: "+db_create_date+" ,"+db_create_time+" * Views: "+db_views);
                        newsDetails.setText(db_news_details);

                        // The chooser text adds src=app to the link, while the two direct buttons
                        // below send the link without it.
                        share.setOnClickListener(v -> {
                            try {
                                ShareCompat.IntentBuilder.from(NewsDetails.this)
                                        .setType("text/plain")
                                        .setChooserTitle("Choose platform")
                                        .setText(getString(R.string.web_url)+"news?id="+db_id+"&src=app")
                                        .startChooser();

                            } catch (Exception e) {
                                // A failure while building or starting the chooser is only logged,
                                // and the user sees nothing.
                                e.printStackTrace();
                            }

                        });

                        facebook.setOnClickListener(v -> {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // Setting the package sends the text only to that one app. If the app
                            // is not installed, startActivity throws ActivityNotFoundException,
                            // which is caught below and shown as a toast.
                            intent.setPackage("com.facebook.katana");
                            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.web_url)+"news?id="+db_id);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(NewsDetails.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Uses the same pattern as the button above, with a different target
                        // package.
                        whatsapp.setOnClickListener(v -> {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.setPackage("com.whatsapp");
                            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.web_url)+"news?id="+db_id);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(NewsDetails.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // An empty file name leaves the ImageView as the layout defines it.
                        // Otherwise Picasso loads web_url + "images/news_photo/" + name in the
                        // background and sets the image into the view.
                        if(!db_thumbnail.isEmpty()){
                            Picasso.get().load(
                                    getString(R.string.web_url)+"images/news_photo/"+db_thumbnail).into(thumbnail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The content layout stays hidden here, so a failed load shows only the heading
                // and the toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NewsDetails.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Takes a View so it can act as a click handler, and finishing returns to the screen below in
     * the back stack.
     */
    public void goToBack(View v){
        finish();
    }
}
