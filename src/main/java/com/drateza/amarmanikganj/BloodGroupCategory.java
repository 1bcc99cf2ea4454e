/*
 * Shows a fixed grid of the eight ABO/Rh blood groups. Tapping a cell opens BloodDonor with that
 * group's label and short code. onCreate builds the list of maps in a set order and then hands it
 * to an inner adapter that reads the same arrayList field, so the cells appear in the order the
 * groups were added. Nothing is fetched or saved, and the data is rebuilt each time the activity
 * is created.
 */
package com.drateza.amarmanikganj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BloodGroupCategory extends AppCompatActivity {

    /**
     * Each entry has two keys: "group_name" is the label shown in the cell, and "group_text" is a
     * code passed on to the next screen.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    HashMap<String,String> hashMap;

    GridView gridView;

    TextView main_heading;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots of it
        // and keeps it off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_blood_group_category);

        gridView=findViewById(R.id.gridView);

        main_heading=findViewById(R.id.main_heading);
        progressBar=findViewById(R.id.progressBar);

        main_heading.setText("রক্তের গ্রুপ");

        // A new map is created before each group. If one map were reused, every list slot would
        // point to the same object and all eight cells would show the last group, O-.
        hashMap=new HashMap<>();
        hashMap.put("group_name","A+");
        hashMap.put("group_text","a_p");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","A-");
        hashMap.put("group_text","a_n");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","B+");
        hashMap.put("group_text","b_p");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","B-");
        hashMap.put("group_text","b_n");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","AB+");
        hashMap.put("group_text","ab_p");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","AB-");
        hashMap.put("group_text","ab_n");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","O+");
        hashMap.put("group_text","o_p");
        arrayList.add(hashMap);

        hashMap=new HashMap<>();
        hashMap.put("group_name","O-");
        hashMap.put("group_text","o_n");
        arrayList.add(hashMap);

        BloodGroupCateAdap bloodGroupCateAdap=new BloodGroupCateAdap();
        gridView.setAdapter(bloodGroupCateAdap);
    }

    /**
     * Grid positions match arrayList indexes directly, so cell 0 is A+ and cell 7 is O-.
     */
    private class BloodGroupCateAdap extends BaseAdapter{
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
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myview = layoutInflater.inflate(R.layout.blood_group_item, viewGroup, false);

            // The label and code are captured as finals so the click listener sends this
            // position's values. For example, tapping position 4 sends "AB+" and "ab_p".
            final HashMap<String, String> hashMap = arrayList.get(i);
            final String db_name = hashMap.get("group_name");
            final String db_group_text = hashMap.get("group_text");

            TextView name = myview.findViewById(R.id.name);
            LinearLayout lay_single = myview.findViewById(R.id.lay_single);

            name.setText(db_name);

            lay_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(BloodGroupCategory.this, BloodDonor.class);
                    Bundle b1=new Bundle();
                    // BloodDonor receives these extras under the same two keys the maps use.
                    b1.putString("group_name",db_name);
                    b1.putString("group_text",db_group_text);
                    intent.putExtras(b1);
                    startActivity(intent);
                }
            });

            return myview;
        }
    }

    /**
     * Closes this screen and returns to whatever started it. The View parameter matches the
     * signature the framework needs for a handler named in a layout's onClick attribute.
     */
    public void goToBack(View view) {
        finish();
    }
}
