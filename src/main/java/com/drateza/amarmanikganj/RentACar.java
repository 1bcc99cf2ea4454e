/*
 * Shows a searchable list of car-rental contacts fetched from the server. onCreate sends one GET
 * request and parses the JSON array into string maps. If any records parse, it attaches the
 * adapter and turns on live search. Typing calls filterList, which filters the full list and hands
 * the matches to the adapter, and each row's call button opens the dialer with that row's number.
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

public class RentACar extends AppCompatActivity {
    ListView listview;
    TextView main_heading;
    ProgressBar progressBar;
    SearchView searchView;
    /**
     * Master list of every parsed record; each map holds the keys "name", "address" and "phone".
     * Filtering reads from this list but never changes it.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * The adapter starts out sharing this same list object, so records added in onResponse show up
     * without a copy; this works only because arrayList is declared and initialised first.
     */
    RentACarAdap rentACarAdap = new RentACarAdap(arrayList);
    /**
     * Scratch slot reassigned to a new map for every record, so the list entries stay distinct.
     */
    HashMap<String, String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE: block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_rent_acar);
        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);
        main_heading.setText("রেন্ট এ কার");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stops the queue once a request finishes, so this queue serves this single request only.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        String url = getString(R.string.web_url) + "app/rent_a_car.php";
        // Volley delivers both callbacks on the main thread, so they may touch views directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // A record missing any of the three keys makes getString throw; the catch below
                // skips that record and the loop goes on with the next.
                for (int x = 0; x < response.length(); x++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(x);
                        String name = jsonObject.getString("name");
                        String address = jsonObject.getString("address");
                        String phone = jsonObject.getString("phone");
                        hashMap = new HashMap<>();
                        hashMap.put("name", name);
                        hashMap.put("address", address);
                        hashMap.put("phone", phone);
                        arrayList.add(hashMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (arrayList.size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(rentACarAdap);
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            filterList(newText);
                            return true;
                        }
                    });
                    // Returning here keeps the "not added yet" toast below for the case where
                    // nothing parsed.
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // This shows when the array is empty or every record lacked a field.
                Toast.makeText(RentACar.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Reached on network failure, a server error status, or a body that is not a JSON
                // array.
                Toast.makeText(RentACar.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    // Filters the list by name or address; keeps the current list when nothing matches
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();
        // Always scans the full master list, not the previous result, so narrowing and widening a
        // query both work; an empty query matches every record and restores the full list.
        for (HashMap<String, String> detailsItem : arrayList) {
            // Both sides are lowercased, so the query "Road" matches an address of "station road".
            // The get calls cannot return null here because onResponse puts all three keys into
            // every map.
            if (detailsItem.get("name").toLowerCase().contains(newText.toLowerCase()) || detailsItem.get("address").toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(detailsItem);
            }
        }
        if (filteredList.isEmpty()) {
            // The adapter still holds the previous result, so a failed search leaves the last
            // matching rows on screen.
            Toast.makeText(this, "খুঁজে পাওয়া যায়নি !", Toast.LENGTH_SHORT).show();
        } else {
            rentACarAdap.setFilteredList(filteredList);
        }
    }

    public void goToBack(View v) {
        finish();
    }

    private class RentACarAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        /**
         * Keeps the reference it is given, not a copy.
         */
        public RentACarAdap(ArrayList<HashMap<String, String>> arrayList) {
            this.MyarrayList = arrayList;
        }

        /**
         * Swaps in a new backing list and tells the ListView to redraw with it.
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
            // A fresh row is inflated on every call instead of reusing the recycled view passed
            // in.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.regular_item, viewGroup, false);
            HashMap<String, String> hashMap = MyarrayList.get(position);
            final String db_name = hashMap.get("name");
            final String db_address = hashMap.get("address");
            final String db_phone = hashMap.get("phone");
            TextView name = Myview.findViewById(R.id.name);
            TextView address = Myview.findViewById(R.id.address);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);
            name.setText(db_name);
            // The address view is made visible only for a non-empty address; otherwise it keeps
            // the visibility the row layout gives it.
            if (!db_address.isEmpty()) {
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }
            phone.setText(db_phone);
            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call by
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        // An empty number gets a toast and starts no activity.
                        Toast.makeText(RentACar.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            });
            return Myview;
        }
    }
}
