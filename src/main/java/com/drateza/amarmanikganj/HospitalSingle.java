/*
 * Fetches the hospitals for one category from the server and shows them in a searchable list with
 * a dial button on each row. The category key and the heading arrive as intent extras from
 * Hospital, and the key is appended to the request URL as the category parameter. The response
 * listener turns each JSON object into a name/address/phone map in arrayList, which also backs the
 * adapter. It then attaches the adapter and the search listener. filterList narrows the rows by
 * name, while arrayList keeps every loaded entry.
 */
package com.drateza.amarmanikganj;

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

public class HospitalSingle extends AppCompatActivity {

    TextView main_heading;

    ProgressBar progressBar;
    ListView listview;

    HashMap<String, String> hashMap;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Shares arrayList with the activity from construction until setFilteredList gives it a
     * filtered list instead.
     */
    HospitalSingleAdap hospitalSingleAdap = new HospitalSingleAdap(arrayList);

    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_hospital_single);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);

        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);

        // Must be started with extras holding "category" and "category_name", as Hospital does.
        // getExtras returns null when no extras were put.
        Bundle b2 = getIntent().getExtras();
        final String rec_category = b2.getString("category");
        String rec_category_name = b2.getString("category_name");

        main_heading.setText(rec_category_name);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A queue for this screen alone, stopped after its one request finishes with either
        // outcome.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Example: category "gov" gives web_url followed by app/hospital.php?category=gov.
        String url = getString(R.string.web_url)+ "app/hospital.php?category=" + rec_category;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hidden before parsing, so the spinner disappears even when the response is
                // empty.
                progressBar.setVisibility(View.GONE);

                for (int x = 0; x < response.length(); x++) {
                    // A missing name, address or phone key throws in getString. Only that entry is
                    // skipped.
                    try {
                        JSONObject jsonObject = response.getJSONObject(x);

                        String name = jsonObject.getString("name");
                        String address = jsonObject.getString("address");
                        String phone = jsonObject.getString("phone");


                        // A fresh map per entry keeps the rows independent of each other.
                        hashMap = new HashMap<String, String>();
                        hashMap.put("name", name);
                        hashMap.put("address", address);
                        hashMap.put("phone", phone);


                        arrayList.add(hashMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Search is wired only once at least one entry exists, so an empty result leaves
                // the search box inert.
                if(arrayList.size()>0){
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(hospitalSingleAdap);

                    //Search
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // An empty string matches every name, so clearing the query restores
                            // all loaded entries.
                            filterList(newText);
                            return true;
                        }
                    });


                }else {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(HospitalSingle.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(HospitalSingle.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();


            }
        });

        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Compares lowercased name against the lowercased query as a substring. For example, "city"
     * matches "City Hospital". With no match, a toast appears and the adapter keeps its current
     * rows.
     */
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filterlist = new ArrayList<>();

        //running a for loop to compare
        for (HashMap<String, String> DetailsItem : arrayList) {

            // if the existing elements contains the search input
            if (DetailsItem.get("name").toLowerCase().contains(newText.toLowerCase())) {
                //adding the element to filtered list
                filterlist.add(DetailsItem);
            }
        }
        if (filterlist.isEmpty()){

            Toast.makeText(this, "খুঁজে পাওয়া যায়নি !", Toast.LENGTH_SHORT).show();
        }
        else {
            hospitalSingleAdap.setFilteredList(filterlist);
        }
    }


    public void goToBack(View view) {
        finish();
    }

    private class HospitalSingleAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<HashMap<String, String>>();

        public HospitalSingleAdap(ArrayList<HashMap<String, String>> arrayList) {
            this.MyarrayList=arrayList;


        }
        /**
         * Swaps the whole backing list and asks the ListView to redraw from it.
         */
        public void setFilteredList(ArrayList<HashMap<String, String>> filterlist){
            this.MyarrayList = filterlist;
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
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflates a new row per call, ignoring the recycled view.
            final View Myview = layoutInflater.inflate(R.layout.police_station_item, viewGroup, false);

            HashMap<String, String> hashMap = MyarrayList.get(position);
            final String db_name = hashMap.get("name");
            final String db_address = hashMap.get("address");
            final String db_phone = hashMap.get("phone");

            TextView name = Myview.findViewById(R.id.name);
            TextView address = Myview.findViewById(R.id.address);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);

            name.setText(db_name);
            // Address is shown only when non-empty. Otherwise it keeps the layout's own
            // visibility.
            if (!db_address.isEmpty()){
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }
            // An empty phone hides its text with GONE so the row collapses. The call button stays
            // and shows a toast instead when tapped.
            if ( !db_phone.isEmpty()){
                phone.setText(db_phone);
            }
            else
            {
                phone.setVisibility(View.GONE);
            }

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The handler
                    // returns early with a toast when the number is empty.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    if (!db_phone.isEmpty()){
                        intent.setData(Uri.parse("tel:"+db_phone));
                    }else
                    {
                        Toast.makeText(HospitalSingle.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    startActivity(intent);
                }
            });

            return Myview;
        }
    }
}
