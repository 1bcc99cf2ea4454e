/*
 * Loads a list of homemade-food sellers from the server, shows them in a searchable list and lets
 * the user open the phone dialer for a seller. onCreate builds an address from web_url and sends
 * one GET request through Volley. The response listener copies each JSON object into a string map
 * in arrayList, then attaches the adapter and the search listener. The adapter starts out backed
 * by that same arrayList, so entries added before setAdapter appear without a copy. Typing in the
 * search box calls filterList, which swaps a filtered list into the adapter while arrayList keeps
 * every loaded entry.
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

public class HomemadeFood extends AppCompatActivity {

    TextView main_heading;

    ProgressBar progressBar;
    ListView listview;

    /**
     * Working slot for the map being built. Each response entry gets a fresh map, so earlier list
     * entries are not overwritten.
     */
    HashMap<String, String> hashMap;
    /**
     * Every entry parsed from the server response, in response order. filterList always searches
     * this full list, never the filtered one.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Created during field initialization with arrayList as its backing list, so the adapter and
     * the activity share one list until setFilteredList replaces the adapter's reference.
     */
    HomemadeFoodAdap homemadeFoodAdap = new HomemadeFoodAdap(arrayList);

    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_homemade_food);

        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);

        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);
        main_heading.setText("হোমমেড খাবার");



        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue belongs to this screen only and is stopped once its single request finishes,
        // whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        String url = getString(R.string.web_url)+ "app/homemade_food.php";
        // Volley delivers both the success and the error listener on the main thread, so they can
        // touch views directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hidden first, so the spinner goes away whether or not any entry was parsed.
                progressBar.setVisibility(View.GONE);

                for (int x = 0; x < response.length(); x++) {
                    // getString throws when a key is missing. The catch drops only that entry, and
                    // the loop continues with the next one.
                    try {
                        JSONObject jsonObject = response.getJSONObject(x);

                        String shop_name = jsonObject.getString("shop_name");
                        String  phone= jsonObject.getString("phone");
                        String address = jsonObject.getString("address");
                        String shop_owner = jsonObject.getString("shop_owner");
                        String product = jsonObject.getString("product");


                        // A new map per entry. Reusing one map would make every row in the list
                        // point at the last entry.
                        hashMap = new HashMap<String, String>();
                        hashMap.put("shop_name", shop_name);
                        hashMap.put("phone", phone);
                        hashMap.put("address", address);
                        hashMap.put("shop_owner", shop_owner);
                        hashMap.put("product", product);

                        arrayList.add(hashMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The list and the search listener are wired only after data is loaded. With zero
                // entries, typing in the search box has no listener and nothing is filtered.
                if(arrayList.size()>0){
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(homemadeFoodAdap);

                    //Search
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            // Returning false leaves submit handling to the SearchView, since
                            // filtering already happens on each text change.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Runs on every change, including deletions. Clearing the box passes
                            // an empty string, which every name contains, so the full list comes
                            // back.
                            filterList(newText);
                            return true;
                        }
                    });


                }else {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(HomemadeFood.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(HomemadeFood.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();


            }
        });

        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Matches case-insensitively on shop_name as a substring. For example, query "Ma" becomes "ma"
     * and matches a shop_name "Amma Kitchen", because "amma kitchen" contains "ma". When nothing
     * matches, a toast is shown and the adapter keeps the list it was already showing.
     */
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filterlist = new ArrayList<>();

        //running a for loop to compare
        for (HashMap<String, String> DetailsItem : arrayList) {

            // if the existing elements contains the search input
            if (DetailsItem.get("shop_name").toLowerCase().contains(newText.toLowerCase())) {
                //adding the element to filtered list
                filterlist.add(DetailsItem);
            }
        }
        if (filterlist.isEmpty()){

            Toast.makeText(this, "খুঁজে পাওয়া যায়নি !", Toast.LENGTH_SHORT).show();
        }
        else {
            homemadeFoodAdap.setFilteredList(filterlist);
        }
    }


    public void goToBack(View view) {
        finish();
    }

    /**
     * Adapter over a list of string maps. MyarrayList starts as the activity's arrayList and is
     * replaced as a whole by setFilteredList.
     */
    private class HomemadeFoodAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<HashMap<String, String>>();

        public HomemadeFoodAdap(ArrayList<HashMap<String, String>> arrayList) {
            this.MyarrayList=arrayList;


        }
        /**
         * notifyDataSetChanged makes the ListView call getCount and getView again against the new
         * list.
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
            // A new row is inflated for every position because the recycled view argument is not
            // used. Every row therefore starts from the layout's own visibility settings.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View Myview = layoutInflater.inflate(R.layout.technician_shop_item, viewGroup, false);

            HashMap<String, String> hashMap = MyarrayList.get(position);
            final String db_shop_name = hashMap.get("shop_name");
            final String db_phone = hashMap.get("phone");
            final String db_address = hashMap.get("address");
            final String db_shop_owner = hashMap.get("shop_owner");
            final String db_product = hashMap.get("product");

            TextView name = Myview.findViewById(R.id.name);
            TextView address = Myview.findViewById(R.id.address);
            TextView shop_owner = Myview.findViewById(R.id.shop_owner);
            TextView product = Myview.findViewById(R.id.product);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);

            name.setText(db_shop_name);
            // Each optional field is made visible and filled only when its string is non-empty.
            // Otherwise the view stays as the layout defines it.
            if (!db_address.isEmpty()){
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }
            if (!db_shop_owner.isEmpty()){
                shop_owner.setVisibility(View.VISIBLE);
                shop_owner.setText(db_shop_owner);
            }
            if (!db_product.isEmpty()){
                product.setVisibility(View.VISIBLE);
                product.setText(db_product);
            }


            phone.setText(db_phone);

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // With an empty number, the handler shows a toast and returns before
                    // startActivity, so no dialer opens.
                    if (!db_phone.isEmpty()){
                        intent.setData(Uri.parse("tel:"+db_phone));
                    }else
                    {
                        Toast.makeText(HomemadeFood.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    startActivity(intent);
                }
            });

            return Myview;
        }
    }
}
