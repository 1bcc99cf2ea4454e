/*
 * Shows a searchable list of advocates (name, phone, photo, address, upazilla), fetched over HTTP
 * as one JSON array with Volley. Unlike the mechanic screen it needs no intent extras: the heading
 * is fixed and the request asks for the whole list. onCreate sends the request, and the response
 * listener fills arrayList, which the adapter already wraps, before attaching the adapter and the
 * search listener. filterList narrows the list by upazilla name, and each row loads its thumbnail
 * with Picasso and offers a dial button. The window is flagged secure, keeping its content out of
 * screenshots.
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

public class Advocate extends AppCompatActivity {
    ListView listview;
    TextView main_heading;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    HashMap<String, String> hashMap;
    /**
     * Built on the same list object as arrayList, so entries added in onResponse show through the
     * adapter without copying.
     */
    AdvocateAdp advocateAdp = new AdvocateAdp(arrayList);
    SearchView searchView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_advocate);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);

        main_heading.setText("উকিল");

        RequestQueue requestQueue = Volley.newRequestQueue(Advocate.this);
        // The queue serves this single request only, so it is stopped once that request finishes,
        // whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        String url = getString(R.string.web_url) + "app/advocate.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                for (int x = 0; x < response.length(); x++) {
                    // Each element is parsed in its own try, so an object missing any of the five
                    // keys is skipped and the loop goes on with the next one.
                    try {
                        JSONObject jsonObject = response.getJSONObject(x);
                        String name = jsonObject.getString("name");
                        String phone = jsonObject.getString("phone");
                        String photo = jsonObject.getString("photo");
                        String address = jsonObject.getString("address");
                        String upazilla_name = jsonObject.getString("upazilla_name");

                        hashMap = new HashMap<>();
                        hashMap.put("name", name);
                        hashMap.put("phone", phone);
                        hashMap.put("photo", photo);
                        hashMap.put("address", address);
                        hashMap.put("upazilla_name", upazilla_name);
                        arrayList.add(hashMap);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter and search listener are attached only after at least one row parsed;
                // with none, the list stays hidden and a message is shown instead.
                if (arrayList.size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(advocateAdp);
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            // Returning false leaves submit to SearchView's default handling;
                            // filtering already runs on every text change.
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
                    Toast.makeText(Advocate.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Advocate.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    // Filters the list by upazilla name; keeps the current list when nothing matches
    private void filterList(String query) {
        // The match is a case-insensitive substring test on upazilla_name, not on the person's
        // name. Because the full arrayList is scanned each time, removing characters widens the
        // results again, and an empty query brings back every row.
        ArrayList<HashMap<String, String>> searchList = new ArrayList<>();
        for (HashMap<String, String> detailsItem : arrayList) {
            String upazilla_name = detailsItem.get("upazilla_name").toLowerCase();
            if (upazilla_name.contains(query.toLowerCase())) {
                searchList.add(detailsItem);
            }
        }
        if (searchList.isEmpty()) {
            Toast.makeText(Advocate.this, "খুঁজে পাওয়া যায়নি !", Toast.LENGTH_SHORT).show();
        } else {
            advocateAdp.setFilteredList(searchList);
        }
    }

    public void goToBack(View view) {
        finish();
    }

    /**
     * List adapter whose data begins as the shared arrayList and is replaced by each non-empty
     * filter result through setFilteredList.
     */
    private class AdvocateAdp extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        public AdvocateAdp(ArrayList<HashMap<String, String>> myarrayList) {
            MyarrayList = myarrayList;
        }

        /**
         * Only the list reference is replaced; notifyDataSetChanged makes the ListView call
         * getCount and getView again.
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
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.advocate_item, viewGroup, false);
            HashMap<String, String> hashMap = MyarrayList.get(position);
            String db_name = hashMap.get("name");
            String db_phone = hashMap.get("phone");
            String db_photo = hashMap.get("photo");
            String db_address = hashMap.get("address");
            String db_upazilla_name = hashMap.get("upazilla_name");

            TextView name = Myview.findViewById(R.id.name);
            TextView address = Myview.findViewById(R.id.address);
            TextView upazilla = Myview.findViewById(R.id.upazilla);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);
            ImageView thumbnail = Myview.findViewById(R.id.thumbnail);

            name.setText(db_name);
            // The address and upazilla views are shown only when their text is non-empty;
            // otherwise they keep the visibility set in the row layout.
            if (!db_address.isEmpty()) {
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }
            if (!db_upazilla_name.isEmpty()) {
                upazilla.setVisibility(View.VISIBLE);
                // The upazilla is followed by a comma and a fixed district name, e.g. "X" becomes
                // "X,মানিকগঞ্জ".
                upazilla.setText(db_upazilla_name + ","+"মানিকগঞ্জ");
            }
            phone.setText(db_phone);
            // Picasso fetches the image asynchronously from web_url + "images/advocate_photo/" +
            // the photo file name and puts it into the thumbnail once it arrives.
            Picasso.get().load(getString(R.string.web_url) + "images/advocate_photo/" + db_photo).into(thumbnail);
            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; an empty phone
                    // shows a message and returns before startActivity is reached.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    if (!"".equals(db_phone)) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(Advocate.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            });
            return Myview;
        }
    }
}
