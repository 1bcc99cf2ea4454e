/*
 * Three fixed labels feed a plain adapter. A tap packs s_type journalist and the label as
 * type_bd_name into the AllUpazilla intent. AllUpazilla titles its grid with that label and passes
 * it on as send_jour_type.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Offers the three media types; tapping one opens AllUpazilla for journalists of that type. The
 * labels are the ones Journalist maps to the server's values.
 */
public class JournalistSubCategory extends AppCompatActivity {

    ListView listView;
    TextView main_heading;
    /**
     * The labels are sent as they are, so editing one changes the value Journalist receives; the
     * list length follows this array.
     */
    String[] types = {"পত্রিকা", "টেলিভিশন", "অনলাইন"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_journalist_sub_category);
        listView = findViewById(R.id.listView);
        main_heading = findViewById(R.id.main_heading);

        main_heading.setText("সাংবাদিক");

        // There is no network step, so the list is ready at once.
        listView.setAdapter(new JournalistCateAdap());
    }

    public void goToBack(View view) {
        finish();
    }

    private class JournalistCateAdap extends BaseAdapter {

        @Override
        public int getCount() {
            return types.length;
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
            // Each call inflates a fresh category_item row.
            View myview = layoutInflater.inflate(R.layout.category_item, parent, false);

            String db_name = types[position];
            TextView name = myview.findViewById(R.id.name);
            name.setText(db_name);
            // The listener is on the name text view rather than the row root, so only that view's
            // area responds to taps.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(JournalistSubCategory.this, AllUpazilla.class);
                    Bundle bundle = new Bundle();
                    // This must equal the string AllUpazilla compares with equals to choose its
                    // Journalist branch.
                    bundle.putString("s_type", "journalist");
                    bundle.putString("type_bd_name", db_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return myview;
        }
    }
}
