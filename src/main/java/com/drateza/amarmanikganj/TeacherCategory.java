/*
 * Shows a fixed list of four institution categories and opens AllUpazilla when one is tapped. The
 * entries are built in onCreate into arrayList, and the inner adapter reads that list directly by
 * position. Each row's click passes that category's English key and Bengali label on as extras.
 */
package com.drateza.amarmanikganj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherCategory extends AppCompatActivity {

    ListView listView;
    /**
     * Each map holds a display label under "name" and the key passed on under "eng_name".
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    HashMap<String, String> hashMap;
    TextView main_heading;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_teacher_category);
        listView = findViewById(R.id.listView);
        main_heading = findViewById(R.id.main_heading);
        progressBar = findViewById(R.id.progressBar);

        main_heading.setText("ক্যাটাগরি সিলেক্ট করুন");

        // primary school
        hashMap = new HashMap<>();
        // A new map is created before each entry. Reusing one map would leave all four list
        // entries pointing at the same object, holding the last values written.
        hashMap.put("name", "প্রাথমিক বিদ্যালয়");
        hashMap.put("eng_name", "primary_school");
        arrayList.add(hashMap);

        // secondary school
        hashMap = new HashMap<>();
        hashMap.put("name", "মাধ্যমিক বিদ্যালয়");
        hashMap.put("eng_name", "secondary_school");
        arrayList.add(hashMap);

        // Madrasa
        hashMap = new HashMap<>();
        hashMap.put("name", "মাদ্রাসা");
        hashMap.put("eng_name", "madrasa");
        arrayList.add(hashMap);

        // Collage
        hashMap = new HashMap<>();
        hashMap.put("name", "কলেজ");
        hashMap.put("eng_name", "collage");
        arrayList.add(hashMap);


        TeacherCateAdap teacherCateAdap = new TeacherCateAdap();
        listView.setAdapter(teacherCateAdap);
    }

    public void goToBack(View view) {
        finish();
    }

    /**
     * Reads the activity's arrayList directly, so the insertion order in onCreate is the display
     * order.
     */
    private class TeacherCateAdap extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call, and convertView is not reused.
            View myview = layoutInflater.inflate(R.layout.category_item, parent, false);

            HashMap<String, String> hashMap = arrayList.get(position);
            String db_name = hashMap.get("name");
            String eng_name = hashMap.get("eng_name");

            TextView name = myview.findViewById(R.id.name);

            name.setText(db_name);
            // The click listener is set on the name TextView, not on the inflated row view.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TeacherCategory.this, AllUpazilla.class);
                    Bundle bundle = new Bundle();
                    // The English key goes under "s_type" and the Bengali label under
                    // "type_bd_name" for the next screen.
                    bundle.putString("s_type", eng_name);
                    bundle.putString("type_bd_name", db_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            return myview;
        }
    }
}
