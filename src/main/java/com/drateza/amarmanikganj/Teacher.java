/*
 * Shows a searchable list of teachers for one category and upazilla, fetched as a JSON array from
 * the server. onCreate reads the category and upazilla values from the launching intent's extras
 * and builds the request URL. On success it copies each JSON object into a string map in
 * arrayList, which the adapter reads. The search box is wired only after at least one row has
 * arrived, and each keystroke refilters arrayList and swaps the adapter's list. Tapping a row
 * opens a detail dialog, and the row's call icon opens the dialer.
 */
package com.drateza.amarmanikganj;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Teacher extends AppCompatActivity {

    /**
     * The full fetched result, never filtered, so every search starts from all rows. The adapter
     * below is built on this same list object, so it shows the rows added in onResponse until a
     * filter replaces its list.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    ListView listview;
    /**
     * Scratch map used while parsing. A fresh map is created for each JSON object, so each list
     * entry is a distinct map.
     */
    HashMap<String, String> hashMap;
    TeacherAdap teacherAdap = new TeacherAdap(arrayList);
    SearchView searchView;
    TextView main_heading;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_teacher);
        listview = findViewById(R.id.listview);
        searchView = findViewById(R.id.searchView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);


        // The extras must be present, because a null bundle would make the next line throw.
        Bundle bundle = getIntent().getExtras();
        String rec_s_type = bundle.getString("rec_s_type");
        String upazilla_english_name = bundle.getString("upazilla_english_name");
        String rec_upazilla_name = bundle.getString("rec_upazilla_name");
        main_heading.setTextSize(16);
        main_heading.setText("শিক্ষক/শিক্ষিকা>"+rec_upazilla_name);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue serves only this one request, so it is stopped as soon as a request on it
        // finishes, whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Example: with rec_s_type "madrasa" and upazilla_english_name "x", the query string is
        // ?category=madrasa&upazilla_english_name=x. Both values are appended exactly as received.
        String url = getString(R.string.web_url) + "app/teacher.php" + "?category=" + rec_s_type + "&upazilla_english_name=" + upazilla_english_name;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        for (int x = 0; x < response.length(); x++) {
                            try {
                                // getString throws JSONException when a key is absent, so an
                                // object missing any of the five fields is skipped and the loop
                                // moves on to the next one.
                                JSONObject jsonObject = response.getJSONObject(x);
                                String name = jsonObject.getString("name");
                                String institute_name = jsonObject.getString("institute_name");
                                String subject = jsonObject.getString("subject");
                                String address = jsonObject.getString("address");
                                String phone = jsonObject.getString("phone");

                                hashMap = new HashMap<>();
                                hashMap.put("name", name);
                                hashMap.put("institute_name", institute_name);
                                hashMap.put("subject", subject);
                                hashMap.put("address", address);
                                hashMap.put("phone", phone);

                                arrayList.add(hashMap);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // An empty array, or one where every object failed to parse, leaves the
                        // list hidden and shows a not-yet-added message instead.
                        if (arrayList.size() > 0) {
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(teacherAdap);

                            // Search is attached only in this branch, so when there are no rows,
                            // typing in the box does nothing.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Returning false leaves submit to the SearchView's default
                                    // handling, since filtering already runs on every text change.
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
                            Toast.makeText(Teacher.this, "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors land here with a generic message, as does a response
                // that cannot be parsed as a JSON array.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Teacher.this,"ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Filters always start from the full fetched list (arrayList), not from the previous
     * result. The match is a case-insensitive substring on name or institute_name, so "ali"
     * matches "Alim". An empty query matches every row and restores the full list.
     */
    private void filterList(String newText) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();
        for (HashMap<String, String> detailsItem : arrayList) {
            // Both keys are always stored by the parser, so get() returns a string here for every
            // fetched row.
            if (detailsItem.get("name").toLowerCase().contains(newText.toLowerCase()) ||
               detailsItem.get("institute_name").toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(detailsItem);
            }
        }

        // When nothing matches, the adapter keeps its previous list, so the old result stays on
        // screen while the toast shows.
        if (filteredList.isEmpty()) {
            Toast.makeText(this, "খুঁজে পাওয়া যায়নি !" ,Toast.LENGTH_SHORT).show();
        } else {
            teacherAdap.setFilteredList(filteredList);
        }
    }

    public void goToBack(View view) {
        finish();
    }

    /**
     * Fills a dialog with one teacher's details. The institute, subject and address views are made
     * visible only for non-empty values; otherwise they keep the visibility the layout gives them.
     * The window is stretched to full width with a transparent background, so only the layout's
     * own background shows.
     */
    private void showUserDialog(String a_name, String a_institute, String a_subject, String a_address, String a_upazilla, String a_phone) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_diologue_teacher_info);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView d_name = dialog.findViewById(R.id.name);
        TextView d_institute = dialog.findViewById(R.id.institute);
        TextView d_subject = dialog.findViewById(R.id.subject);
        TextView d_address = dialog.findViewById(R.id.address);
        TextView d_upazilla = dialog.findViewById(R.id.upazilla);
        TextView d_phone = dialog.findViewById(R.id.phone);
        Button closeButton = dialog.findViewById(R.id.closeButton);


        d_name.setText(a_name);
        if (!a_institute.isEmpty()) {
            d_institute.setVisibility(View.VISIBLE);
            d_institute.setText(a_institute);
        }
        if (!a_subject.isEmpty()) {
            d_subject.setVisibility(View.VISIBLE);
            d_subject.setText(a_subject);
        }
        if (!a_address.isEmpty()) {
            d_address.setVisibility(View.VISIBLE);
            d_address.setText(a_address);
        }
        d_upazilla.setText(a_upazilla);
        d_phone.setText(a_phone);

        closeButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The adapter's list starts as the activity's arrayList, and setFilteredList replaces that
     * reference rather than copying rows into it.
     */
    private class TeacherAdap extends BaseAdapter {

        ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<>();

        public TeacherAdap(ArrayList<HashMap<String, String>> myarrayList) {
            MyarrayList = myarrayList;
        }

        /**
         * notifyDataSetChanged makes the ListView call getCount and getView again against the new
         * list.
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
            // No item objects or ids are exposed, because getView reads each row's data straight
            // from MyarrayList by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View Myview = layoutInflater.inflate(R.layout.teacher_item, parent, false);

            HashMap<String, String> hashMap = MyarrayList.get(position);
            String db_name = hashMap.get("name");
            String db_institute_name = hashMap.get("institute_name");
            String db_subject = hashMap.get("subject");
            String db_address = hashMap.get("address");
            String db_phone = hashMap.get("phone");

            TextView name = Myview.findViewById(R.id.name);
            TextView institute_name = Myview.findViewById(R.id.institute_name);
            TextView phone = Myview.findViewById(R.id.phone);
            ImageView call_button = Myview.findViewById(R.id.call_button);
            LinearLayout main_lay = Myview.findViewById(R.id.main_lay);

            // The upazilla name comes from the activity's intent, not from the row, and is shown
            // in the dialog.
            Bundle bundle = getIntent().getExtras();
            String rec_upazilla_name = bundle.getString("rec_upazilla_name");

            name.setText(db_name);
            if (!db_institute_name.isEmpty()) {
                institute_name.setVisibility(View.VISIBLE);
                institute_name.setText(db_institute_name);
            }
            phone.setText(db_phone);


            // A tap anywhere on the row's main layout opens the detail dialog with this row's
            // values.
            main_lay.setOnClickListener(view -> showUserDialog(db_name, db_institute_name, db_subject, db_address, rec_upazilla_name, db_phone));

            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL); //implicit intent
                    // An empty phone string shows a toast and returns before startActivity, so the
                    // dialer opens only when there is a number.
                    if (!"".equals(db_phone)) {
                        intent.setData(Uri.parse("tel:" + db_phone));
                    } else {
                        Toast.makeText(Teacher.this, "Phone number Unavailable !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    startActivity(intent); //set the Intent to the startActivity to make call
                }
            });


            return Myview;
        }
    }
}
