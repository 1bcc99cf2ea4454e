/*
 * Each directory subclass only supplies constructor arguments, and this class does the fetching
 * and list building. onCreate applies the layout and heading, then sends one Volley GET for
 * web_url plus path and parses the JSON array into maps keyed by the given field names. When at
 * least one row has parsed, DirectoryAdap binds field f of each map to view id views[f] in a
 * freshly inflated row. Subclasses may change heading or path before calling super.onCreate, since
 * both are read only there.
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

/**
 * A directory screen built like BusCounter without its search: it lists one backend path and
 * dials a row's number from its call button. Each screen names its layout, heading, path, row
 * layout and the row fields with their views: the first field is always shown, the last is the
 * phone, and the ones between show only when not empty.
 */
public class DirectoryList extends AppCompatActivity {

    /**
     * Holds the parsed rows in response order; onResponse fills it and DirectoryAdap reads it by
     * position.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    HashMap<String,String> hashMap;

    ListView listview;
    TextView main_heading;
    ProgressBar progressBar;

    int layout, item_layout;
    String heading, path;
    /**
     * fields and views are parallel arrays: views[f] must be an id inside item_layout. fields
     * needs at least one entry, because its last entry is taken as the phone.
     */
    String[] fields;
    int[] views;

    /**
     * This constructor is package-private; the system creates each subclass through its public
     * no-argument constructor, which passes the screen's settings here.
     */
    DirectoryList(int layout, String heading, String path, int item_layout, String[] fields, int[] views) {
        this.layout = layout;
        this.heading = heading;
        this.path = path;
        this.item_layout = item_layout;
        this.fields = fields;
        this.views = views;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(layout);

        listview=findViewById(R.id.listview);
        main_heading=findViewById(R.id.main_heading);
        progressBar=findViewById(R.id.progressBar);

        main_heading.setText(heading);

        RequestQueue requestQueue= Volley.newRequestQueue(this);
        // The queue is stopped once its request finishes, because each screen sends only this one
        // request.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // For Doctor, this gives the web_url string followed by app/doctor.php.
        String url = getString(R.string.web_url) + path;
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner is hidden before parsing and also in the error listener, so
                        // it goes away on either outcome.
                        progressBar.setVisibility(View.GONE);
                        // A row missing any field is dropped; the rest still load.
                        for (int x=0; x<response.length(); x++) {
                            try {
                                JSONObject jsonObject=response.getJSONObject(x);
                                hashMap=new HashMap<>();
                                for (String field : fields) {
                                    hashMap.put(field, jsonObject.getString(field));
                                }
                                // The map is added only after every field has been read, so no
                                // partial row reaches the list.
                                arrayList.add(hashMap);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty array, or one where every row failed, leaves the list unset and
                        // shows the not-yet-added toast instead.
                        if (arrayList.size()>0) {
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new DirectoryAdap());
                        } else {
                            Toast.makeText(DirectoryList.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                // Volley routes connection failures, error statuses and bodies that do not parse
                // as a JSON array here.
                Toast.makeText(DirectoryList.this, "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private class DirectoryAdap extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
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
            View Myview= layoutInflater.inflate(item_layout, viewGroup, false);

            final HashMap<String, String> hashMap = arrayList.get(i);
            // The last field is the number to dial: phone for most screens, number for
            // EmergencyNumber.
            final String db_phone= hashMap.get(fields[fields.length-1]);

            for (int f=0; f<fields.length; f++) {
                TextView text=Myview.findViewById(views[f]);
                String value=hashMap.get(fields[f]);
                // Worked case for Doctor's four fields with an empty designation: name and phone
                // are set and made visible, chamber_address is set only if non-empty, and
                // designation keeps whatever visibility the row layout gives it.
                if (f==0 || f==fields.length-1 || !value.isEmpty()) {
                    text.setVisibility(View.VISIBLE);
                    text.setText(value);
                }
            }

            ImageView call_button = Myview.findViewById(R.id.call_button);
            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in. An empty number
                    // returns early with a toast and starts nothing.
                    if (!db_phone.isEmpty()) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(DirectoryList.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            });

            return Myview;
        }
    }

    public void goToBack(View view) {
        // Closes this screen and returns to the one that started it.
        finish();
    }
}
