/*
 * Fetches a JSON array of IT service entries from the server once on create, turns each element
 * into a name/address/phone map, and shows them in a searchable list. The activity and its adapter
 * start out sharing one list object, so entries added in the response callback appear without
 * handing the adapter anything new. Typing in the search box runs filterList, which builds a new
 * list from that full list and swaps it into the adapter, leaving the full list untouched for
 * later searches. Each row has a button that opens the phone dialer.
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

public class ItService extends AppCompatActivity {
    /**
     * Full result set. Only the response callback fills it and it is never cleared, so it stays
     * the source that every search filters from.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Reassigned to a fresh map for each parsed element, so the list never holds the same map
     * twice.
     */
    HashMap<String, String> hashMap;
    /**
     * Built during construction with the very same list object as arrayList, so until the first
     * filter the adapter reads the activity's list directly.
     */
    ItServiceAdap itServiceAdap = new ItServiceAdap(arrayList);
    ListView listview;
    SearchView searchView;
    ProgressBar progressBar;
    TextView main_heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_it_service);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);
        main_heading.setText("\u0986\u0987\u099f\u09bf \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8");

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stops the queue once its first request finishes, so this queue serves only the one
        // listing request.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        // The endpoint is the base address from string resources plus a fixed path, and no query
        // parameters are sent.
        String url = getString(R.string.web_url) + "app/it_service.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The spinner is hidden as soon as any response arrives, even an empty
                        // array.
                        progressBar.setVisibility(View.GONE);
                        for (int x = 0; x < response.length(); x++) {
                            // A JSONException from a missing key skips just that element, and the
                            // loop continues with the rest.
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

                        // The adapter and search listener are attached only when at least one
                        // element parsed. With an empty or wholly malformed array the search box
                        // gets no listener and a toast is shown instead.
                        if (arrayList.size() > 0){
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(itServiceAdap);
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Returning false leaves submit handling to the SearchView's
                                    // default behaviour, since filtering already happens on every
                                    // keystroke.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // An empty query matches every entry because any string
                                    // contains "", which puts the full list back in the adapter.
                                    filterList(newText);
                                    return true;
                                }
                            });

                        }else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ItService.this, "\u098f\u0996\u09a8\u09cb \u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09be \u09b9\u09df\u09a8\u09bf! \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8 ", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, HTTP and JSON-parse failures all end here, and no retry is made.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ItService.this, "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u0985\u09a5\u09ac\u09be \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09b8\u09ae\u09b8\u09cd\u09af\u09be! \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8 ", Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Keeps entries whose name or address contains the query, ignoring case. Example: query "net"
     * keeps an entry named "City Network" and one whose address contains "Internet". When nothing
     * matches, only a toast appears and the adapter keeps the list it had before.
     */
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();

        for (HashMap<String, String> detailsItem : arrayList) {
            // Both keys are always stored by the response callback, so these lookups are non-null.
            if (detailsItem.get("name").toLowerCase().contains(newText.toLowerCase()) ||
                    detailsItem.get("address").toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(detailsItem);
            }
        }

        if (filteredList.isEmpty()) {
            Toast.makeText(this, "\u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf !", Toast.LENGTH_SHORT).show();
        } else {
            itServiceAdap.setFilteredList(filteredList);
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs. Finishing
     * returns to the previous screen.
     */
    public void goToBack(View v) {
        finish();
    }

    /**
     * Reads rows from whichever list it currently holds: the shared full list at first, then the
     * latest non-empty filter result.
     */
    private class ItServiceAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        public ItServiceAdap(ArrayList<HashMap<String, String>> arrayList) {
            MyarrayList = arrayList;
        }

        /**
         * Replacing the reference and notifying makes the ListView ask getCount again and redraw.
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
            // A new row is inflated on every call and is built entirely from the map at this
            // position.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.regular_item, viewGroup, false);

            HashMap<String, String> hashMap = MyarrayList.get(position);

            String db_name = hashMap.get("name");
            String db_address = hashMap.get("address");
            String db_phone = hashMap.get("phone");

            TextView name = Myview.findViewById(R.id.name);
            TextView address = Myview.findViewById(R.id.address);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);

            name.setText(db_name);
            // The address is made visible only when non-empty. Otherwise the row keeps the
            // visibility the layout gives it.
            if (!db_address.isEmpty()) {
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }
            phone.setText(db_phone);

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // An empty phone string shows a toast and returns before startActivity, so the
                    // dialer never opens without a number.
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(ItService.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    startActivity(intent);
                }
            });

            return Myview;
        }
    }
}
