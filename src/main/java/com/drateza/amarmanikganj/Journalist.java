/*
 * Lists journalists for one media type and one area passed in the launching intent. It builds a
 * heading from those values, fetches the matching entries as a JSON array, and shows each entry
 * with photo, name, channel and phone. The activity and its adapter start with the same list
 * object, so parsed entries appear without handing the adapter new data. Typing in the search box
 * filters by name into a fresh list that replaces the adapter's list, while the full list is kept
 * for later searches. Each row's button opens the dialer.
 */
package com.drateza.amarmanikganj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journalist extends AppCompatActivity {
    /**
     * Full result set. The response callback fills it once and it is never cleared, so every
     * search filters from it.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * A new map is assigned per parsed element, so list entries never share a map.
     */
    HashMap<String, String> hashMap;
    /**
     * Created with the same list object as arrayList, so the adapter sees parsed entries directly
     * until a filter swaps its list.
     */
    JournalistAdap journalistAdap = new JournalistAdap(arrayList);
    ListView listview;
    SearchView searchView;
    ProgressBar progressBar;
    TextView main_heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_journalist);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);

        // getExtras must be non-null, and "send_jour_type" must be present because the comparisons
        // below call equals on it.
        Bundle b2 = getIntent().getExtras();
        String send_jour_type = b2.getString("send_jour_type");
        String send_upazilla_name = b2.getString("send_upazilla_name");
        String send_upazilla_id = b2.getString("send_upazilla_id");

        main_heading.setTextSize(15);
        // The heading uses the type as received, before it is mapped below. The user sees the
        // displayed label while the server gets the mapped value.
        main_heading.setText("\u09b8\u09be\u0982\u09ac\u09be\u09a6\u09bf\u0995>" + send_jour_type + ">" + send_upazilla_name);

        // Map the displayed media type to the value the server expects
        if (send_jour_type.equals("\u09aa\u09a4\u09cd\u09b0\u09bf\u0995\u09be")) {
            send_jour_type = "Paper";
        } else if (send_jour_type.equals("\u099f\u09c7\u09b2\u09bf\u09ad\u09bf\u09b6\u09a8")) {
            send_jour_type = "Television";
        } else if (send_jour_type.equals("\u0985\u09a8\u09b2\u09be\u0987\u09a8")) {
            send_jour_type = "Online";
        }

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue stops after its one request finishes and is not reused.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        // Both values are appended unencoded. A type other than the three mapped labels goes into
        // the query exactly as received.
        String url = getString(R.string.web_url) + "app/journalist.php?jour_type=" + send_jour_type + "&upazilla_id=" + send_upazilla_id;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The spinner is hidden on any response, including an empty array.
                        progressBar.setVisibility(View.GONE);
                        for (int x = 0; x < response.length(); x++) {
                            // An element missing any of the four keys throws JSONException and is
                            // skipped, and the loop continues.
                            try {
                                JSONObject jsonObject = response.getJSONObject(x);
                                String name = jsonObject.getString("name");
                                String phone = jsonObject.getString("phone");
                                String photo = jsonObject.getString("photo");
                                String channel_name = jsonObject.getString("channel_name");

                                hashMap = new HashMap<>();
                                hashMap.put("name", name);
                                hashMap.put("phone", phone);
                                hashMap.put("photo", photo);
                                hashMap.put("channel_name", channel_name);

                                arrayList.add(hashMap);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter and search listener are attached only when at least one
                        // entry parsed. Otherwise a toast is shown and typing in the search box
                        // does nothing.
                        if (arrayList.size() > 0) {
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(journalistAdap);

                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Returning false lets the SearchView handle submit itself,
                                    // since filtering already runs on each change.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // An empty query matches every name, because any string
                                    // contains "", which restores the full list.
                                    filterList(newText);
                                    return true;
                                }
                            });

                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(Journalist.this, "\u098f\u0996\u09a8\u09cb \u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09be \u09b9\u09df\u09a8\u09bf! \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8 ", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, HTTP and parse failures land here, and no retry is made.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Journalist.this, "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u0985\u09a5\u09ac\u09be \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09b8\u09ae\u09b8\u09cd\u09af\u09be! \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8 ", Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Matches on name only, as a case-insensitive substring. Example: query "RA" keeps any name
     * containing "ra", "Ra" or "RA", while address-like fields are ignored. When nothing matches,
     * only a toast appears and the adapter keeps its previous list.
     */
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();

        for (HashMap<String, String> detailsItem : arrayList) {
            if (detailsItem.get("name").toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(detailsItem);
            }
        }

        if (filteredList.isEmpty()) {
            Toast.makeText(this, "\u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf !", Toast.LENGTH_SHORT).show();
        } else {
            journalistAdap.setFilteredList(filteredList);
        }
    }

    /**
     * Has the View-parameter signature an XML onClick handler needs. finish returns to the
     * previous screen.
     */
    public void goToBack(View v) {
        finish();
    }

    /**
     * Reads rows from whichever list it currently holds: the shared full list at first, then the
     * latest non-empty filter result.
     */
    private class JournalistAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        public JournalistAdap(ArrayList<HashMap<String, String>> arrayList) {
            MyarrayList = arrayList;
        }

        /**
         * Swapping the reference and notifying makes the ListView ask getCount again and redraw.
         */
        public void setFilteredList(ArrayList<HashMap<String, String>> filteredList) {
            this.MyarrayList = filteredList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return MyarrayList.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and fills it from the map at this position.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.journalist_item, viewGroup, false);

            HashMap<String, String> hashMap = MyarrayList.get(position);

            String db_name = hashMap.get("name");
            String db_phone = hashMap.get("phone");
            String db_photo = hashMap.get("photo");
            String db_channel_name = hashMap.get("channel_name");

            ImageView thumbnail = Myview.findViewById(R.id.thumbnail);

            TextView name = Myview.findViewById(R.id.name);
            TextView channel_name = Myview.findViewById(R.id.channel_name);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);

            name.setText(db_name);
            // The channel line is made visible only for a non-empty name. Otherwise it keeps the
            // layout's visibility.
            if (!db_channel_name.isEmpty()) {
                channel_name.setVisibility(View.VISIBLE);
                channel_name.setText(db_channel_name);
            }
            phone.setText(db_phone);

            // Picasso loads the base address plus the photo folder plus the photo field
            // asynchronously into this row's thumbnail. The request is made for every row whatever
            // the photo value is.
            Picasso.get().load(getString(R.string.web_url) + "images/journalist_photo/" + db_photo).into(thumbnail);

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only pre-fills the dialer and does not place a call, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // An empty phone shows a toast and returns before startActivity, so the dialer
                    // never opens without a number.
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(Journalist.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    startActivity(intent);
                }
            });

            return Myview;
        }
    }
}
