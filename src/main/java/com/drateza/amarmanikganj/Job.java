/*
 * Follows DirectoryList's fetch-and-list pattern with fixed keys. It sends one Volley GET to
 * app/job.php, copies each array object into a map of id, title, company_name and create_date, and
 * lets JobAdap show the rows once any have parsed. Instead of a call button, the whole row is
 * tappable and carries the row's id, which is never displayed, on to JobDetails.
 */
package com.drateza.amarmanikganj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the job posts; a tapped row opens JobDetails for its id.
 */
public class Job extends AppCompatActivity {

    /**
     * Holds the parsed posts in response order, shared by onResponse and JobAdap.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    HashMap<String,String> hashMap;

    ListView listview;
    TextView main_heading;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_job);

        listview=findViewById(R.id.listview);
        main_heading=findViewById(R.id.main_heading);
        progressBar=findViewById(R.id.progressBar);

        main_heading.setText("চাকরি");

        RequestQueue requestQueue= Volley.newRequestQueue(this);
        // Stops the queue after its single request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        String url = getString(R.string.web_url) + "app/job.php";
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner is hidden first, so it goes away whether or not any row
                        // parses.
                        progressBar.setVisibility(View.GONE);
                        for (int x=0; x<response.length(); x++) {
                            try {
                                JSONObject jsonObject=response.getJSONObject(x);
                                // Each getString throws JSONException if its key is absent. Such a
                                // row is skipped before any map is built, while later rows still
                                // load.
                                String id=jsonObject.getString("id");
                                String title=jsonObject.getString("title");
                                String company_name=jsonObject.getString("company_name");
                                String create_date=jsonObject.getString("create_date");
                                hashMap=new HashMap<>();
                                hashMap.put("id",id);
                                hashMap.put("title",title);
                                hashMap.put("company_name",company_name);
                                hashMap.put("create_date",create_date);
                                arrayList.add(hashMap);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty array, or one with no usable rows, shows the not-yet-added
                        // toast and leaves the list unset.
                        if (arrayList.size()>0) {
                            listview.setVisibility(View.VISIBLE);
                            // The adapter is created only after parsing is done, so getCount sees
                            // the full list.
                            listview.setAdapter(new JobAdap());
                        } else {
                            Toast.makeText(Job.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection failures, error statuses and bodies that are not a JSON array all end
                // here, and the spinner is hidden here too.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Job.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private class JobAdap extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            LayoutInflater layoutInflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh job_item row.
            View Myview= layoutInflater.inflate(R.layout.job_item, viewGroup, false);

            final HashMap<String, String> hashMap = arrayList.get(i);
            // Captured as final so that the click listener below sends this row's id.
            final String db_id= hashMap.get("id");

            TextView title=Myview.findViewById(R.id.title);
            TextView company_name=Myview.findViewById(R.id.company_name);
            TextView dateTime=Myview.findViewById(R.id.dateTime);
            LinearLayout single_item=Myview.findViewById(R.id.single_item);

            title.setText(hashMap.get("title"));
            company_name.setText(hashMap.get("company_name"));
            // create_date is shown as the server sent it, with no parsing or formatting.
            dateTime.setText(hashMap.get("create_date"));

            // The listener sits on single_item, so a tap anywhere in that layout opens the
            // details.
            single_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Job.this, JobDetails.class);
                    Bundle b1 = new Bundle();
                    // the key JobDetails reads.
                    b1.putString("rec_job_id", db_id);
                    // Only the id is passed on; the title and company are not sent along.
                    intent.putExtras(b1);
                    startActivity(intent);
                }
            });

            return Myview;
        }
    }

    public void goToBack(View view) {
        // Closes the list and returns to the previous screen.
        finish();
    }
}
