/*
 * Shows a searchable list of contacts (name, phone, address) for one upazilla, fetched as a JSON
 * array over HTTP with Volley. onCreate reads the launching intent's extras, sets the heading and
 * sends a single GET request. The response listener copies each JSON object into arrayList, which
 * the adapter already wraps, and only then attaches the adapter and the search listener.
 * filterList builds a subset of arrayList and swaps it into the adapter, whose rows each carry a
 * button that opens the dialer. The window is flagged secure, so its content is kept out of
 * screenshots and screen recordings.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcMechanic extends AppCompatActivity {
    ListView listview;
    TextView main_heading;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    HashMap<String, String> hashMap;
    /**
     * The adapter is built with the same list object as arrayList, so rows parsed later in
     * onResponse are visible through it once it is attached.
     */
    AcMechanicAdap acMechanicAdap = new AcMechanicAdap(arrayList);
    SearchView searchView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the system from capturing this window in screenshots, recordings or
        // the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_ac_mechanic);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);

        // The starting intent must supply all three extras; the English upazilla name only goes
        // into the request URL, and the other two only into the heading.
        Bundle bundle = getIntent().getExtras();
        String upazilla_english_name = bundle.getString("upazilla_english_name");
        String rec_upazilla_name = bundle.getString("rec_upazilla_name");
        String rec_type_bd_name = bundle.getString("rec_type_bd_name");

        // Because the left operand is a String, the char '>' is appended as text, so "A" + '>' +
        // "B" yields "A>B".
        main_heading.setText(rec_type_bd_name +'>'+ rec_upazilla_name);

        RequestQueue requestQueue = Volley.newRequestQueue(AcMechanic.this);
        // The queue exists only for this one request, so it is stopped as soon as that request
        // finishes, on success or on error.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The upazilla name is appended to the query string as is, e.g. web_url +
        // "app/ac_mechanic.php?upazilla=" + name.
        String url = getString(R.string.web_url) + "app/ac_mechanic.php?upazilla="+upazilla_english_name;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                for (int x = 0; x < response.length(); x++) {
                    // The try sits inside the loop, so an object lacking one of the three keys
                    // (getString throws JSONException) is skipped while the rest are still added.
                    try {
                        JSONObject jsonObject = response.getJSONObject(x);
                        String name = jsonObject.getString("name");
                        String phone = jsonObject.getString("phone");
                        String address = jsonObject.getString("address");

                        hashMap = new HashMap<>();
                        hashMap.put("name", name);
                        hashMap.put("phone", phone);
                        hashMap.put("address", address);
                        arrayList.add(hashMap);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter and the search listener are attached only when at least one row was
                // parsed; otherwise the list stays hidden, searching does nothing and a message is
                // shown.
                if (arrayList.size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(acMechanicAdap);
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            // Returning false leaves submit to SearchView's default handling; the
                            // filtering is done on each text change instead.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            filterList(s);
                            return true;
                        }
                    });

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AcMechanic.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AcMechanic.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    // Filters the list by name; keeps the current list when nothing matches
    private void filterList(String query) {
        // Matching is a case-insensitive substring test on the name, e.g. query "Ra" matches
        // "Karim". It always scans the full arrayList rather than the current subset, so deleting
        // characters widens the results again, and an empty query matches every row.
        ArrayList<HashMap<String, String>> searchList = new ArrayList<>();
        for (HashMap<String, String> detailsItem : arrayList) {
            String name = detailsItem.get("name").toLowerCase();
            if (name.contains(query.toLowerCase())) {
                searchList.add(detailsItem);
            }
        }
        if (searchList.isEmpty()) {
            Toast.makeText(AcMechanic.this, "খুঁজে পাওয়া যায়নি !", Toast.LENGTH_SHORT).show();
        } else {
            acMechanicAdap.setFilteredList(searchList);
        }
    }

    public void goToBack(View view) {
        finish();
    }

    /**
     * List adapter whose data starts as the shared arrayList and is replaced by each non-empty
     * filter result.
     */
    private class AcMechanicAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        public AcMechanicAdap(ArrayList<HashMap<String, String>> myarrayList) {
            MyarrayList = myarrayList;
        }

        /**
         * Only the reference is swapped; notifyDataSetChanged makes the ListView ask getCount and
         * getView again for the new list.
         */
        public void setFilteredList(ArrayList<HashMap<String, String>> searchList) {
            this.MyarrayList = searchList;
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
            // A fresh row is inflated on every call, and the row's fields are read from the
            // current MyarrayList at the given position.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.police_station_item, viewGroup, false);
            HashMap<String, String> hashMap = MyarrayList.get(position);
            String db_name = hashMap.get("name");
            String db_phone = hashMap.get("phone");
            String db_address = hashMap.get("address");

            TextView name = Myview.findViewById(R.id.name);
            TextView phone = Myview.findViewById(R.id.phone);
            TextView address = Myview.findViewById(R.id.address);
            ImageView call_button = Myview.findViewById(R.id.call_button);

            name.setText(db_name);
            phone.setText(db_phone);
            // The address view is made visible for every row, even when the address is empty.
            address.setVisibility(View.VISIBLE);
            address.setText(db_address);

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; an empty phone shows a message and returns before startActivity.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    if (!"".equals(db_phone)) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(AcMechanic.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            });
            return Myview;
        }
    }
}
