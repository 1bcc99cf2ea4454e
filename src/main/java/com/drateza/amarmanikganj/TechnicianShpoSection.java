/*
 * Shows a searchable list of technician and shop contacts for one area, fetched as JSON from the
 * app's web server. onCreate reads the area and category from the launching intent, sets the
 * heading and sends a single GET request through Volley. The response listener turns each JSON
 * object into a string map, appends it to arrayList and attaches the adapter, which renders those
 * maps as rows with photo, details and a dial button. The search box is wired only after rows
 * exist; it narrows the adapter's list through filterList by matching on the name.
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

public class TechnicianShpoSection extends AppCompatActivity {
    ListView listview;
    SearchView searchView;
    TextView main_heading;
    ProgressBar progressBar;

    /**
     * Scratch map for the row being parsed; a fresh map is created per JSON object, so each list
     * entry is independent and the field only ends up holding the last row.
     */
    HashMap<String, String> hashMap;
    /**
     * Full, unfiltered result set; filterList always searches this list, never the adapter's
     * current one.
     */
    ArrayList<HashMap<String, String>> arrayList= new ArrayList<HashMap<String, String>>();
    /**
     * Built in a field initializer, before onCreate runs, and given the same list object as
     * arrayList, so rows appended later in the response listener are what the adapter shows once
     * it is attached.
     */
    TechnicianSecAdap technicianSecAdap = new TechnicianSecAdap(arrayList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of this activity and hides its
        // content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_technician_shop_section);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);

        // The launching intent must carry these six string extras; upazilla_english_name decides
        // which branch below runs.
        Bundle bundle = getIntent().getExtras();
        String rec_s_type = bundle.getString("rec_s_type");
        String upazilla_english_name = bundle.getString("upazilla_english_name");
        String union_english_name = bundle.getString("union_english_name");
        String rec_type_bd_name = bundle.getString("rec_type_bd_name");
        String rec_upazilla_name = bundle.getString("rec_upazilla_name");
        String rec_union_name = bundle.getString("rec_union_name");
        // The single-argument setTextSize takes scaled pixels, so the heading follows the user's
        // font-size setting.
        main_heading.setTextSize(15);

        // Municipalities have no unions, so they are queried by their upazilla name
        if (upazilla_english_name.equals("manikganj_pourosova") || upazilla_english_name.equals("shingair_pourosova")) {
            // Municipality heading has two levels, category then upazilla, since there is no union
            // to show.
            main_heading.setText(rec_type_bd_name + ">" + rec_upazilla_name);

            // Each request gets its own queue, and the finished listener stops that queue once its
            // one request completes, succeeds or fails, so no queue threads outlive the request.
            RequestQueue requestQueue = Volley.newRequestQueue(TechnicianShpoSection.this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            // The server parameter is named union_english_name, but in this branch it carries the
            // municipality's upazilla name.
            String url = getString(R.string.web_url) + "app/technician_shop_section.php?s_type="+rec_s_type+"&union_english_name="+ upazilla_english_name;


            // Volley delivers both listeners on the main thread, so they can touch the views
            // directly.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    progressBar.setVisibility(View.GONE);

                    for (int x = 0; x < response.length(); x++) {
                        try {
                            // getString throws JSONException when a key is missing, so an object
                            // lacking any of the eight fields is dropped while the rest are kept;
                            // for example 5 objects with one missing "photo" give 4 rows.
                            JSONObject jsonObject = response.getJSONObject(x);
                            String name = jsonObject.getString("name");
                            String occupation = jsonObject.getString("occupation");
                            String phone = jsonObject.getString("phone");
                            String photo = jsonObject.getString("photo");
                            String address = jsonObject.getString("address");
                            String shop_owner = jsonObject.getString("shop_owner");
                            String dealer_name = jsonObject.getString("dealer_name");
                            String shopkeeper_name = jsonObject.getString("shopkeeper_name");

                            hashMap = new HashMap<>();
                            hashMap.put("name", name);
                            hashMap.put("occupation", occupation);
                            hashMap.put("phone", phone);
                            hashMap.put("photo", photo);
                            hashMap.put("address", address);
                            hashMap.put("shop_owner", shop_owner);
                            hashMap.put("dealer_name", dealer_name);
                            hashMap.put("shopkeeper_name", shopkeeper_name);


                            arrayList.add(hashMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only a non-empty result shows the list and enables searching; an empty
                    // array, or one where every object failed to parse, falls through to the
                    // message below.
                    if(arrayList.size()>0){
                        listview.setVisibility(View.VISIBLE);
                        listview.setAdapter(technicianSecAdap);

                        // The listener is installed here rather than in onCreate, so typing before
                        // data arrives, or when nothing came back, does nothing.
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                // Returning false leaves the submit action to the SearchView's
                                // default handling; filtering already happens on every keystroke.
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                filterList(newText);
                                return true;
                            }
                        });

                    }else{
                        // Hides the spinner again and shows a long toast in place of an empty
                        // list.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(TechnicianShpoSection.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network, HTTP or parse failure of the whole array lands here; the list
                    // stays hidden and only a toast is shown.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(TechnicianShpoSection.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                }
            });
            requestQueue.add(jsonArrayRequest);

        } else {
            // Union heading has three levels: category, upazilla, union.
            main_heading.setText(rec_type_bd_name + ">" + rec_upazilla_name + ">" + rec_union_name);

            RequestQueue requestQueue = Volley.newRequestQueue(TechnicianShpoSection.this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            // Same endpoint as the municipality branch, this time filtered by the real union name.
            String url = getString(R.string.web_url) + "app/technician_shop_section.php?s_type="+rec_s_type+"&union_english_name="+ union_english_name;


            // This listener parses and displays rows exactly as the municipality branch does, so
            // changes to row fields or search must be made in both places.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    progressBar.setVisibility(View.GONE);

                    for (int x = 0; x < response.length(); x++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(x);
                            String name = jsonObject.getString("name");
                            String occupation = jsonObject.getString("occupation");
                            String phone = jsonObject.getString("phone");
                            String photo = jsonObject.getString("photo");
                            String address = jsonObject.getString("address");
                            String shop_owner = jsonObject.getString("shop_owner");
                            String dealer_name = jsonObject.getString("dealer_name");
                            String shopkeeper_name = jsonObject.getString("shopkeeper_name");

                            hashMap = new HashMap<>();
                            hashMap.put("name", name);
                            hashMap.put("occupation", occupation);
                            hashMap.put("phone", phone);
                            hashMap.put("photo", photo);
                            hashMap.put("address", address);
                            hashMap.put("shop_owner", shop_owner);
                            hashMap.put("dealer_name", dealer_name);
                            hashMap.put("shopkeeper_name", shopkeeper_name);

                            arrayList.add(hashMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(arrayList.size()>0){
                        listview.setVisibility(View.VISIBLE);
                        listview.setAdapter(technicianSecAdap);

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

                    }else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(TechnicianShpoSection.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(TechnicianShpoSection.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                }
            });
            requestQueue.add(jsonArrayRequest);
        }

    }

    /**
     * Rebuilds the visible list from the full arrayList on every query change, so deleting
     * characters widens the results again.
     */
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();

        for(HashMap<String, String> detailsItem : arrayList){
            // Case-insensitive substring match on the name only: "ka" matches both "Karim" and
            // "Akash". An empty query matches every row, which restores the full list when the box
            // is cleared.
            if(detailsItem.get("name").toLowerCase().contains(newText.toLowerCase())){
                filteredList.add(detailsItem);
            }
        }

        // With no match the adapter keeps whatever list it showed last, and only a short toast
        // reports the miss.
        if(filteredList.isEmpty()){
            Toast.makeText(this,"খুঁজে পাওয়া যায়নি !",Toast.LENGTH_SHORT).show();
        }else{
            technicianSecAdap.setFilteredList(filteredList);
        }
    }

    public void goToBack(View v){
        finish();
    }

    /**
     * Inner class, so it can use the activity's getSystemService, getString and startActivity
     * directly.
     */
    private class TechnicianSecAdap extends BaseAdapter{
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<HashMap<String, String>>();

        public TechnicianSecAdap(ArrayList<HashMap<String, String>> arrayList) {
            // Keeps the caller's list by reference rather than copying it, which is what lets the
            // activity fill it after construction.
            MyarrayList = arrayList;
        }

        /**
         * Swaps in another list and asks the ListView to redraw; the full arrayList itself is left
         * untouched.
         */
        public void setFilteredList(ArrayList<HashMap<String, String>> filteredList){
            this.MyarrayList = filteredList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count follows whichever list is current, filtered or full.
            return MyarrayList.size();
        }

        /**
         * Neither getItem nor getItemId carries row data; getView looks rows up in MyarrayList by
         * position itself.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row view on every call, passing the parent only for layout parameters
            // since attach is false.
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.technician_shop_item, viewGroup, false);

            // Position i indexes the current list, so after filtering it refers to the filtered
            // entry rather than the one at the same index in arrayList.
            HashMap<String, String> hashMap = MyarrayList.get(i);
            String db_name = hashMap.get("name");
            String db_occupation = hashMap.get("occupation");
            String db_phone = hashMap.get("phone");
            String db_photo = hashMap.get("photo");
            String db_address = hashMap.get("address");
            String db_shop_owner = hashMap.get("shop_owner");
            String db_dealer_name = hashMap.get("dealer_name");
            String db_shopkeeper_name = hashMap.get("shopkeeper_name");


            TextView name = Myview.findViewById(R.id.name);
            TextView occupation = Myview.findViewById(R.id.occupation);
            TextView address = Myview.findViewById(R.id.address);
            TextView shop_owner = Myview.findViewById(R.id.shop_owner);
            TextView dealer_name = Myview.findViewById(R.id.dealer_name);
            TextView shopkeeper_name = Myview.findViewById(R.id.shopkeeper_name);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);
            ImageView thumbnail = Myview.findViewById(R.id.thumbnail);


            name.setText(db_name);

            // Each optional field is made visible and filled only when its string is non-empty;
            // empty ones keep whatever visibility the row layout gives them.
            if(!db_address.isEmpty()){
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }

            if(!db_occupation.isEmpty()){
                occupation.setVisibility(View.VISIBLE);
                occupation.setText(db_occupation);
            }

            if(!db_shop_owner.isEmpty()){
                shop_owner.setVisibility(View.VISIBLE);
                shop_owner.setText(db_shop_owner);
            }

            if(!db_dealer_name.isEmpty()){
                dealer_name.setVisibility(View.VISIBLE);
                dealer_name.setText(db_dealer_name);
            }

            if(!db_shopkeeper_name.isEmpty()){
                shopkeeper_name.setVisibility(View.VISIBLE);
                shopkeeper_name.setText(db_shopkeeper_name);
            }

            phone.setText(db_phone);

            // Picasso loads the thumbnail asynchronously from web_url plus "images/" plus the
            // photo file name held in the row.
            Picasso.get()
                    .load(getString(R.string.web_url) + "images/" + db_photo)
                    .into(thumbnail);

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL);

                    // An empty phone string shows a toast and returns before startActivity, so the
                    // dialer never opens without a number.
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(TechnicianShpoSection.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            });

            return Myview;
        }
    }
}
