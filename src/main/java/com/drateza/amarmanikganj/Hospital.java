/*
 * Shows a fixed grid of three hospital categories and opens HospitalSingle for the one tapped.
 * onCreate fills arrayList with name/category maps in display order, and the inner adapter reads
 * that list directly to build each cell. A tap sends the category key and its display name to
 * HospitalSingle in a Bundle. HospitalSingle uses the key in its server query and the name as its
 * heading.
 */
package com.drateza.amarmanikganj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Hospital extends AppCompatActivity {

    TextView main_heading;
    GridView gridView;

    /**
     * Reused while building the entries. Each assignment creates a new map before it is added, so
     * the three entries stay distinct.
     */
    HashMap<String, String> hashMap;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_hospital);

        gridView = findViewById(R.id.gridView);
        main_heading = findViewById(R.id.main_heading);

        main_heading.setText("উপজেলা সিলেক্ট করুন");


        // The category value becomes the category query parameter of HospitalSingle's request,
        // while name is only shown as text.
        hashMap = new HashMap<String, String>();
        hashMap.put("name", "সরকারি হাসপাতাল");
        hashMap.put("category", "gov");
        arrayList.add(hashMap);


        hashMap = new HashMap<String, String>();
        hashMap.put("name","বেসরকারি হাসপাতাল");
        hashMap.put("category", "nongov");
        arrayList.add(hashMap);


        hashMap = new HashMap<String, String>();
        hashMap.put("name", "ডায়াগনস্টিক সেন্টার");
        hashMap.put("category", "diognostic");
        arrayList.add(hashMap);


        hospital_cat_adapter myadapter = new hospital_cat_adapter();
        gridView.setAdapter(myadapter);



    }

    public void goToBack(View view) {
        finish();
    }

    /**
     * Reads the activity's arrayList directly, so the grid shows exactly the entries added in
     * onCreate, in that order.
     */
    private class hospital_cat_adapter extends BaseAdapter {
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A fresh cell is inflated on each call, and the recycled view argument is ignored.
            final View myview = layoutInflater.inflate(R.layout.category_item, viewGroup, false);
            final HashMap<String, String> hashMap = arrayList.get(position);
            final String db_name = hashMap.get("name");
            final String db_category = hashMap.get("category");

            TextView name = myview.findViewById(R.id.name);
            LinearLayout lay_single = myview.findViewById(R.id.lay_single);

            name.setText(db_name);
            // The whole cell layout is the tap target. The handler captures this cell's name and
            // category as final values.
            lay_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Hospital.this,HospitalSingle.class);

                    // "category" and "category_name" are the keys HospitalSingle reads from its
                    // extras, so renaming them on one side only would break the handoff.
                    Bundle b1 = new Bundle();
                    b1.putString("category",db_category);
                    b1.putString("category_name",db_name);

                    intent.putExtras(b1);
                    startActivity(intent);

                }
            });




            return myview;
        }
    }






}
