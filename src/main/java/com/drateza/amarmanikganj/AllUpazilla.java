/*
 * Draws one grid cell per entry of two parallel name arrays and wires each cell to start a
 * follow-up screen. The extras s_type and type_bd_name come from the launching intent:
 * type_bd_name titles the grid, and both are passed on. On a tap, the cell's Bengali name and
 * English key are packed under the key names the chosen target expects, so each branch uses its
 * own set of keys.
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

/**
 * The nine upazillas and municipalities of the district as a grid. A tap opens the next screen of
 * the section that started this one, told apart by s_type.
 */
public class AllUpazilla extends AppCompatActivity {

    TextView main_heading;
    GridView gridView;

    // SignUp's order; the English names are the ones AllUnion and TechnicianShpoSection compare.
    String[] upazilla_names = {"মানিকগঞ্জ পৌরসভা", "মানিকগঞ্জ সদর", "ঘিওর", "দৌলতপুর", "শিবালয়", "হরিরামপুর", "সিংগাইর", "সিংগাইর পৌরসভা", "সাটুরিয়া"};
    /**
     * Index i of both arrays names the same place. getCount uses only upazilla_names, so the two
     * arrays must keep equal length and order, or getView reads a wrong or missing English key.
     */
    String[] upazilla_english_names = {"manikganj_pourosova", "manikganj_sadar", "ghior", "doulotpur", "shibaloy", "horirampur", "shingair", "shingair_pourosova", "saturia"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_all_upazilla);

        gridView = findViewById(R.id.gridView);
        main_heading = findViewById(R.id.main_heading);

        // The launcher must supply extras, because getExtras returns null when none were put; the
        // heading comes straight from type_bd_name.
        main_heading.setText(getIntent().getExtras().getString("type_bd_name"));

        // The grid is fixed data, so the adapter is set at once with no loading step.
        gridView.setAdapter(new UpazillaAdap());
    }

    public void goToBack(View view) {
        finish();
    }

    private class UpazillaAdap extends BaseAdapter {

        @Override
        public int getCount() {
            return upazilla_names.length;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new cell is inflated on every call, and it gets its own click listener that
            // captures that position's two names.
            View myview = inflater.inflate(R.layout.category_grid_item, viewGroup, false);

            String upazilla_name = upazilla_names[i];
            String upazilla_english_name = upazilla_english_names[i];

            TextView name = myview.findViewById(R.id.name);
            LinearLayout lay_single = myview.findViewById(R.id.lay_single);
            name.setText(upazilla_name);

            Bundle bundle = getIntent().getExtras();
            // s_type is compared with equals below, so the launcher must set it;
            // JournalistSubCategory sends journalist.
            String rec_s_type = bundle.getString("s_type");
            String rec_type_bd_name = bundle.getString("type_bd_name");

            lay_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    Bundle bundle1 = new Bundle();
                    // The electrician branch passes on the place and the heading but not s_type
                    // itself.
                    if (rec_s_type.equals("electrician")) {
                        intent = new Intent(AllUpazilla.this, AcMechanic.class);
                        bundle1.putString("upazilla_english_name", upazilla_english_name);
                        bundle1.putString("rec_upazilla_name", upazilla_name);
                        bundle1.putString("rec_type_bd_name", rec_type_bd_name);
                    } else if (rec_s_type.equals("pharmacy") && upazilla_english_name.endsWith("_pourosova")) {
                        // A municipality has no unions, so it goes straight to the shops.
                        intent = new Intent(AllUpazilla.this, TechnicianShpoSection.class);
                        // endsWith matches two entries, manikganj_pourosova and
                        // shingair_pourosova. For shingair_pourosova, both the upazilla and union
                        // key extras get shingair_pourosova, and both name extras get the same
                        // Bengali name.
                        bundle1.putString("rec_s_type", rec_s_type);
                        bundle1.putString("upazilla_english_name", upazilla_english_name);
                        bundle1.putString("union_english_name", upazilla_english_name);
                        bundle1.putString("rec_type_bd_name", rec_type_bd_name);
                        bundle1.putString("rec_upazilla_name", upazilla_name);
                        bundle1.putString("rec_union_name", upazilla_name);
                    } else if (rec_s_type.equals("pharmacy")) {
                        intent = new Intent(AllUpazilla.this, AllUnion.class);
                        // AllUnion receives the same unprefixed s_type and type_bd_name keys this
                        // screen reads, plus the chosen place.
                        bundle1.putString("s_type", rec_s_type);
                        bundle1.putString("type_bd_name", rec_type_bd_name);
                        bundle1.putString("upazilla_name", upazilla_name);
                        bundle1.putString("upazilla_english_name", upazilla_english_name);
                    } else if (rec_s_type.equals("journalist")) {
                        intent = new Intent(AllUpazilla.this, Journalist.class);
                        // Journalist uses send_ keys: the media label becomes send_jour_type and
                        // the English key becomes send_upazilla_id.
                        bundle1.putString("send_jour_type", rec_type_bd_name);
                        bundle1.putString("send_upazilla_name", upazilla_name);
                        bundle1.putString("send_upazilla_id", upazilla_english_name);
                    } else {
                        // Any other s_type, including one that no branch names, lands on Teacher.
                        intent = new Intent(AllUpazilla.this, Teacher.class);
                        bundle1.putString("rec_s_type", rec_s_type);
                        bundle1.putString("upazilla_english_name", upazilla_english_name);
                        bundle1.putString("rec_type_bd_name", rec_type_bd_name);
                        bundle1.putString("rec_upazilla_name", upazilla_name);
                    }
                    // Every branch assigns intent, so it is set by this point.
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }
            });

            return myview;
        }
    }
}
