/*
 * Loads courier branches (company, branch, address, phone) from the server as a JSON array and
 * lists them. The user can filter the list and open the dialer for a branch. onCreate sends one
 * GET request through Volley. The response listener appends parsed entries to arrayList, which the
 * adapter already references, and only after parsing attaches the adapter and the search listener.
 * filterList hands the adapter a subset and never changes arrayList, so each new query starts from
 * every loaded entry. Search matches company and branch names only; addresses are shown but not
 * searched.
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

public class CourierService extends AppCompatActivity {

    /**
     * Full set of parsed entries, each a map with "company_name", "branch_name", "address" and
     * "phone". Filtering never shrinks it.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    HashMap<String,String> hashMap;

    ListView listview;
    SearchView searchView;

    /**
     * Created at field initialisation with the same arrayList object, so entries added in the
     * response listener are visible once the adapter is attached, with no list swap.
     */
    CourierServiceAdap courierServiceAdap=new CourierServiceAdap(arrayList);

    TextView main_heading;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_courier_service);

        listview=findViewById(R.id.listview);
        searchView=findViewById(R.id.searchView);

        main_heading=findViewById(R.id.main_heading);
        progressBar=findViewById(R.id.progressBar);

        main_heading.setText("কুরিয়ার সার্ভিস");

        RequestQueue requestQueue= Volley.newRequestQueue(this);
        // Stops the queue when a request finishes, on success or error. Because only this one
        // request is queued, the queue's threads end after the single fetch.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The endpoint path is appended to the base address held in the web_url string resource.
        String url = getString(R.string.web_url) + "app/courier_service.php";
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        for (int x=0; x<response.length(); x++) {
                            try {
                                // A missing field makes getString throw, so that entry is skipped
                                // before its map is added. Every stored map therefore carries all
                                // four keys that filterList and getView read.
                                JSONObject jsonObject=response.getJSONObject(x);
                                String company_name=jsonObject.getString("company_name");
                                String branch_name=jsonObject.getString("branch_name");
                                String address=jsonObject.getString("address");
                                String phone=jsonObject.getString("phone");
                                hashMap=new HashMap<>();
                                hashMap.put("company_name",company_name);
                                hashMap.put("branch_name",branch_name);
                                hashMap.put("address",address);
                                hashMap.put("phone",phone);
                                arrayList.add(hashMap);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list and search are enabled only if at least one entry was parsed.
                        // An empty array, or one where every entry failed, shows a toast instead
                        // and leaves search without a listener.
                        if (arrayList.size()>0) {
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(courierServiceAdap);

                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Returning false lets SearchView handle submit in its default
                                    // way, because results already update on each text change.
                                    return false;
                                }
                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    filterList(newText);
                                    return true;
                                }
                            });

                        } else {

                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CourierService.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(CourierService.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Uses a case-insensitive substring test on company or branch name. For example, "north"
     * matches the branch "North Branch". An empty query matches every entry and restores the full
     * list. If nothing matches, only a toast appears and the previous list stays on screen.
     */
    private void filterList(String text) {
        ArrayList<HashMap<String,String>> filteredList=new ArrayList<>();
        for (HashMap<String,String> detailsItem : arrayList) {
            if (detailsItem.get("company_name").toLowerCase().contains(text.toLowerCase()) || detailsItem.get("branch_name").toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(detailsItem);
            }
        }
        if (filteredList.isEmpty()) {
            Toast.makeText(CourierService.this, "খুঁজে পাওয়া যায়নি !", Toast.LENGTH_SHORT).show();
        } else {
            courierServiceAdap.setFilteredList(filteredList);
        }
    }

    /**
     * Holds the list currently shown: arrayList until the first search, then the latest non-empty
     * filtered subset.
     */
    private class CourierServiceAdap extends BaseAdapter {
        ArrayList<HashMap<String,String>> MyarrayList=new ArrayList<>();

        public CourierServiceAdap(ArrayList<HashMap<String, String>> myarrayList) {
            MyarrayList=myarrayList;
        }

        public void setFilteredList(ArrayList<HashMap<String, String>> filteredList){
            MyarrayList=filteredList;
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
        public View getView(int i, View v, ViewGroup viewGroup) {
            LayoutInflater layoutInflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Myview= layoutInflater.inflate(R.layout.courier_service_item, viewGroup, false);

            final HashMap<String, String> hashMap = MyarrayList.get(i);
            final String db_company_name= hashMap.get("company_name");
            final String db_branch_name= hashMap.get("branch_name");
            final String db_address= hashMap.get("address");
            final String db_phone= hashMap.get("phone");

            TextView company_name=Myview.findViewById(R.id.company_name);
            TextView branch_name=Myview.findViewById(R.id.branch_name);
            TextView address=Myview.findViewById(R.id.address);
            TextView phone=Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);

            company_name.setText(db_company_name);
            // Branch and address rows are made visible only when their text is non-empty;
            // otherwise they keep the visibility the layout gives them.
            if (!db_branch_name.isEmpty()) {
                branch_name.setVisibility(View.VISIBLE);
                branch_name.setText(db_branch_name);
            }
            if (!db_address.isEmpty()) {
                address.setVisibility(View.VISIBLE);
                address.setText(db_address);
            }
            phone.setText(db_phone);

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than calling
                    // it. With an empty number, a toast is shown and no activity starts.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(CourierService.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            });

            return Myview;
        }
    }

    /**
     * Finishes this activity and returns to the previous screen. The View parameter matches the
     * signature the framework expects for a handler named in a layout's onClick attribute.
     */
    public void goToBack(View view) {
        finish();
    }
}
