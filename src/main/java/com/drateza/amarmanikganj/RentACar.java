package com.drateza.amarmanikganj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentACar extends AppCompatActivity {
    ListView listview;
    TextView main_heading;
    ProgressBar progressBar;
    SearchView searchView;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * The adapter holds the same list object as arrayList, so rows added in the response show up
     * without passing the list again. Filtering later swaps the adapter's reference, while
     * arrayList keeps every record.
     */
    RentACarAdap rentACarAdap = new RentACarAdap(this.arrayList);
    HashMap<String, String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE: block screenshots and screen recording
        getWindow().setFlags(8192, 8192);
        setContentView(R.layout.activity_rent_acar);
        this.listview = (ListView) findViewById(R.id.listview);
        this.searchView = (SearchView) findViewById(R.id.searchView);
        this.main_heading = (TextView) findViewById(R.id.main_heading);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.main_heading.setText("রেন্ট এ কার");
        RequestQueue requestQueue_dor = Volley.newRequestQueue(this);
        requestQueue_dor.addRequestFinishedListener(request -> requestQueue_dor.stop());
        String url_dor = getString(R.string.web_url) + "app/rent_a_car.php";
        // Method 0 is a GET. Volley delivers both callbacks on the main thread, so they may touch
        // views directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(0, url_dor, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                RentACar.this.progressBar.setVisibility(8);
                for (int x = 0; x < response.length(); x++) {
                    try {
                        // getString throws JSONException when a key is missing. Such a record is
                        // skipped, so every stored map has name, address and phone.
                        JSONObject jsonObject = response.getJSONObject(x);
                        String name = jsonObject.getString("name");
                        String address = jsonObject.getString("address");
                        String phone = jsonObject.getString("phone");
                        RentACar.this.hashMap = new HashMap<>();
                        RentACar.this.hashMap.put("name", name);
                        RentACar.this.hashMap.put("address", address);
                        RentACar.this.hashMap.put("phone", phone);
                        RentACar.this.arrayList.add(RentACar.this.hashMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The search listener is attached only after at least one record has loaded.
                // Before that, typing in the search box filters nothing.
                if (RentACar.this.arrayList.size() > 0) {
                    RentACar.this.listview.setVisibility(0);
                    RentACar.this.listview.setAdapter(RentACar.this.rentACarAdap);
                    RentACar.this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            RentACar.this.fileList(newText);
                            return true;
                        }
                    });
                    // This return skips the empty-result toast below. The progress bar was already
                    // hidden at the start of the callback.
                    return;
                }
                RentACar.this.progressBar.setVisibility(8);
                // Toast length 1 is LENGTH_LONG. This shows when the array is empty or every
                // record lacked a field.
                Toast.makeText(RentACar.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", 1).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RentACar.this.progressBar.setVisibility(8);
                Toast.makeText(RentACar.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", 1).show();
            }
        });
        requestQueue_dor.add(jsonArrayRequest);
    }

    // Filters the list by name or address; keeps the current list when nothing matches
    private void fileList(String newText) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();
        Iterator<HashMap<String, String>> it = this.arrayList.iterator();
        while (it.hasNext()) {
            HashMap<String, String> detailsItem = it.next();
            // Matching is a case-insensitive substring test on name or address. An empty query
            // matches every record and restores the full list.
            if (detailsItem.get("name").toLowerCase().contains(newText.toLowerCase()) || detailsItem.get("address").toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(detailsItem);
            }
        }
        if (filteredList.isEmpty()) {
            Toast.makeText(this, "খুঁজে পাওয়া যায়নি !", 0).show();
        } else {
            this.rentACarAdap.setFilteredList(filteredList);
        }
    }

    public void goToBack(View v) {
        finish();
    }

    private class RentACarAdap extends BaseAdapter {
        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        public RentACarAdap(ArrayList<HashMap<String, String>> arrayList) {
            this.MyarrayList = arrayList;
        }

        public void setFilteredList(ArrayList<HashMap<String, String>> filteredList) {
            // Only the adapter's reference changes. arrayList stays whole, so each later query
            // filters all records again.
            this.MyarrayList = filteredList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.MyarrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view argument is not read.
            LayoutInflater layoutInflater = (LayoutInflater) RentACar.this.getSystemService("layout_inflater");
            View Myview = layoutInflater.inflate(R.layout.regular_item, viewGroup, false);
            HashMap<String, String> hashMap = this.MyarrayList.get(position);
            final String db_name = hashMap.get("name");
            final String db_address = hashMap.get("address");
            final String db_phone = hashMap.get("phone");
            TextView name = (TextView) Myview.findViewById(R.id.name);
            TextView address = (TextView) Myview.findViewById(R.id.address);
            TextView phone = (TextView) Myview.findViewById(R.id.phone);
            ImageView call_button = (ImageView) Myview.findViewById(R.id.call_button);
            name.setText(db_name);
            // The address view is set visible only for a non-empty address. Otherwise it keeps the
            // visibility the layout gives it.
            if (!db_address.isEmpty()) {
                address.setVisibility(0);
                address.setText(db_address);
            }
            phone.setText(db_phone);
            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The DIAL action opens the dialer with the number filled in but does not
                    // place the call, so no call permission is needed.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(RentACar.this, "Phone number Unavailable !", 0).show();
                        return;
                    }
                    RentACar.this.startActivity(intent);
                }
            });
            return Myview;
        }
    }
}
