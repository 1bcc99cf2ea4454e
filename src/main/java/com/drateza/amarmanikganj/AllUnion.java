/*
 * Shows a grid of the unions belonging to one upazila picked on the previous screen, and passes
 * the tapped union on to TechnicianShpoSection. onCreate reads the upazila keys from the launching
 * intent's extras and compares upazilla_english_name against fixed keys to choose one hard-coded
 * list of unions. Each union is appended to arrayList as a map holding a display name under
 * union_name and a key under union_english_name. The inner adapter UnionAdap reads arrayList by
 * position to build each cell and attaches a click listener that forwards the original extras plus
 * the chosen union. arrayList must be filled before the adapter is set, because the grid sizes
 * itself from it.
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

/**
 * A screen for picking one union; everything it shows comes from arrays built in onCreate and
 * extras read from the intent that started it.
 */
public class AllUnion extends AppCompatActivity {

    /**
     * Scratch reference reused for every entry; each entry gets a new HashMap before it is filled,
     * so reassigning this field never changes maps already stored in arrayList.
     */
    HashMap<String,String> hashMap;
    /**
     * Ordered backing data for the grid: the map at index i is the cell at grid position i. A new
     * activity instance starts with an empty list that only onCreate appends to.
     */
    ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String, String>>();
    TextView main_heading;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window's content from appearing in screenshots, screen recordings
        // and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_all_union);

        // Both views must exist in activity_all_union, otherwise later calls on them fail with a
        // NullPointerException.
        gridView = findViewById(R.id.gridView);
        main_heading = findViewById(R.id.main_heading);

        // The launching intent must carry extras with upazilla_english_name set; with no extras or
        // no such key, the equals check below throws before any list is built.
        Bundle bundle = getIntent().getExtras();
        // The English key selects the union list; the display name is only used for the heading.
        String upazilla_english_name = bundle.getString("upazilla_english_name");
        String rec_upazilla_name = bundle.getString("upazilla_name");


        // The float overload of setTextSize takes scaled pixels, so this heading follows the
        // user's font-size setting.
        main_heading.setTextSize(16f);
        // Heading is the upazila display name followed by a fixed prompt suffix.
        main_heading.setText(rec_upazilla_name+" > ইউনিয়ন সিলেক্ট করুন");

        // Exact, case-sensitive matches against fixed keys; if none matches, arrayList stays
        // empty, getCount returns 0 and the grid shows no cells.
        if(upazilla_english_name.equals("manikganj_sadar")){

            //for 1st
            hashMap = new HashMap<>();
            // Insertion order sets grid order, so this first entry becomes position 0.
            hashMap.put("union_name", "বেতিলা-মিতরা");
            // union_english_name is the value forwarded when the cell is tapped, while union_name
            // is only shown as the cell's text.
            hashMap.put("union_english_name", "botila_mitra");
            arrayList.add(hashMap);

            //for 2nd
            hashMap = new HashMap<>();
            hashMap.put("union_name", "জাগীর");
            hashMap.put("union_english_name", "jagir");
            arrayList.add(hashMap);

            //for 3rd
            hashMap = new HashMap<>();
            hashMap.put("union_name", "আটিগ্রাম");
            hashMap.put("union_english_name", "atigram");
            arrayList.add(hashMap);

            //for 4th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "দিঘী");
            hashMap.put("union_english_name", "dighi");
            arrayList.add(hashMap);

            //for 5th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "পুটাইল");
            hashMap.put("union_english_name", "putail");
            arrayList.add(hashMap);

            //for 6th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "হাটিপাড়া");
            hashMap.put("union_english_name", "hatipara");
            arrayList.add(hashMap);

            //for 7th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "ভাড়ারিয়া");
            hashMap.put("union_english_name", "vararia");
            arrayList.add(hashMap);

            //for 8th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "নবগ্রাম");
            hashMap.put("union_english_name", "nobogram");
            arrayList.add(hashMap);

            //for 9th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "গড়পাড়া");
            hashMap.put("union_english_name", "gorpara");
            arrayList.add(hashMap);

            //for 10th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "কৃঞ্চপুর");
            hashMap.put("union_english_name", "krishnopur");
            arrayList.add(hashMap);

        } else if(upazilla_english_name.equals("ghior")){

            //for 1st
            hashMap = new HashMap<>();
            hashMap.put("union_name", "পয়লা");
            hashMap.put("union_english_name", "poyla");
            arrayList.add(hashMap);

            //for 2nd
            hashMap = new HashMap<>();
            hashMap.put("union_name", "সিংজুড়ী");
            hashMap.put("union_english_name", "singjuri");
            arrayList.add(hashMap);

            //for 3rd
            hashMap = new HashMap<>();
            hashMap.put("union_name", "বালিয়াখোড়া");
            hashMap.put("union_english_name", "baliakhora");
            arrayList.add(hashMap);

            //for 4th
            hashMap = new HashMap<>();
            // This union key equals the upazila key, but the two travel under different bundle
            // keys, so they do not overwrite each other.
            hashMap.put("union_name", "ঘিওর");
            hashMap.put("union_english_name", "ghior");
            arrayList.add(hashMap);

            //for 5th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "বড়টিয়া");
            hashMap.put("union_english_name", "borotia");
            arrayList.add(hashMap);

            //for 6th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "বানিয়াজুড়ী");
            hashMap.put("union_english_name", "baniajuri");
            arrayList.add(hashMap);

            //for 7th
            hashMap = new HashMap<>();
            hashMap.put("union_name", "নালী");
            hashMap.put("union_english_name", "nali");
            arrayList.add(hashMap);

        } else if(upazilla_english_name.equals("doulotpur")){

        //for 1st
        hashMap = new HashMap<>();
        hashMap.put("union_name", "চরকাটারী");
        hashMap.put("union_english_name", "chorkatari");
        arrayList.add(hashMap);

        //for 2nd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বাচামারা");
        hashMap.put("union_english_name", "bachamara");
        arrayList.add(hashMap);

        //for 3rd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বাঘুটিয়া");
        hashMap.put("union_english_name", "baghutia");
        arrayList.add(hashMap);

        //for 4th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "জিয়নপুর");
        hashMap.put("union_english_name", "jionpur");
        arrayList.add(hashMap);

        //for 5th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "খলশী");
        hashMap.put("union_english_name", "kholshi");
        arrayList.add(hashMap);

        //for 6th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "চকমিরপুর");
        hashMap.put("union_english_name", "chokmipur");
        arrayList.add(hashMap);

        //for 7th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "কলিয়া");
        hashMap.put("union_english_name", "kolia");
        arrayList.add(hashMap);

        //for 8th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "ধামশ্বর");
        hashMap.put("union_english_name", "dhamesshor");
        arrayList.add(hashMap);

    } else if(upazilla_english_name.equals("shibaloy")){

        //for 1st
        hashMap = new HashMap<>();
        hashMap.put("union_name", "তেওতা");
        hashMap.put("union_english_name", "teota");
        arrayList.add(hashMap);

        //for 2nd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "উথলী");
        hashMap.put("union_english_name", "utholi");
        arrayList.add(hashMap);

        //for 3rd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "শিবালয়");
        hashMap.put("union_english_name", "shibaloy");
        arrayList.add(hashMap);

        //for 4th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "উলাইল");
        hashMap.put("union_english_name", "ulail");
        arrayList.add(hashMap);

        //for 5th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "আরুয়া");
        hashMap.put("union_english_name", "arua");
        arrayList.add(hashMap);

        //for 6th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "মহাদেবপুর");
        hashMap.put("union_english_name", "mohadebpur");
        arrayList.add(hashMap);

        //for 7th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "শিমুলিয়া");
        hashMap.put("union_english_name", "shimulia");
        arrayList.add(hashMap);

    } else if(upazilla_english_name.equals("horirampur")){

        //for 1st
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বাল্লা");
        hashMap.put("union_english_name", "balla");
        arrayList.add(hashMap);

        //for 2nd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "গালা");
        hashMap.put("union_english_name", "gala");
        arrayList.add(hashMap);

        //for 3rd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "চালা");
        hashMap.put("union_english_name", "chala");
        arrayList.add(hashMap);

        //for 4th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বলড়া");
        hashMap.put("union_english_name", "bolra");
        arrayList.add(hashMap);

        //for 5th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "হারুকান্দি");
        hashMap.put("union_english_name", "harukandi");
        arrayList.add(hashMap);

        //for 6th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বয়রা");
        hashMap.put("union_english_name", "boyra");
        arrayList.add(hashMap);

        //for 7th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "রামকৃঞ্চপুর");
        hashMap.put("union_english_name", "ramkrishnopur");
        arrayList.add(hashMap);

        //for 8th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "গোপীনাথপুর");
        hashMap.put("union_english_name", "gopinathpur");
        arrayList.add(hashMap);

        //for 9th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "কাঞ্চনপুর");
        hashMap.put("union_english_name", "kanchonpur");
        arrayList.add(hashMap);

        //for 10th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "লেছড়াগঞ্জ");
        hashMap.put("union_english_name", "lachraganj");
        arrayList.add(hashMap);

        //for 11th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "সুতালড়ী");
        hashMap.put("union_english_name", "sutalori");
        arrayList.add(hashMap);

        //for 12th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "ধূলশুড়া");
        hashMap.put("union_english_name", "dhulshura");
        arrayList.add(hashMap);

        //for 13th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "আজিমনগর");
        hashMap.put("union_english_name", "ajimnagar");
        arrayList.add(hashMap);

    } else if(upazilla_english_name.equals("shingair")){

        //for 1st
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বায়রা");
        hashMap.put("union_english_name", "bayra");
        arrayList.add(hashMap);

        //for 2nd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "তালেবপুর");
        hashMap.put("union_english_name", "talebpur");
        arrayList.add(hashMap);

        //for 3rd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "সিংগাইর");
        hashMap.put("union_english_name", "shingair");
        arrayList.add(hashMap);

        //for 4th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বলধারা");
        hashMap.put("union_english_name", "boldhara");
        arrayList.add(hashMap);

        //for 5th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "জামশা");
        hashMap.put("union_english_name", "jamsa");
        arrayList.add(hashMap);

        //for 6th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "চারিগ্রাম");
        hashMap.put("union_english_name", "charigram");
        arrayList.add(hashMap);

        //for 7th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "শায়েস্তা");
        hashMap.put("union_english_name", "shayesta");
        arrayList.add(hashMap);

        //for 8th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "জয়মন্টপ");
        hashMap.put("union_english_name", "joymontop");
        arrayList.add(hashMap);

        //for 9th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "ধল্লা");
        hashMap.put("union_english_name", "dholla");
        arrayList.add(hashMap);

        //for 10th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "জার্মিতা");
        hashMap.put("union_english_name", "jormita");
        arrayList.add(hashMap);

        //for 11th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "চান্দহর");
        hashMap.put("union_english_name", "chandhor");
        arrayList.add(hashMap);

    } else if(upazilla_english_name.equals("saturia")){

        //for 1st
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বরাইদ");
        hashMap.put("union_english_name", "boraid");
        arrayList.add(hashMap);

        //for 2nd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "দিঘুলিয়া");
        hashMap.put("union_english_name", "dighulia");
        arrayList.add(hashMap);

        //for 3rd
        hashMap = new HashMap<>();
        hashMap.put("union_name", "বালিয়াটি");
        hashMap.put("union_english_name", "baliaty");
        arrayList.add(hashMap);

        //for 4th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "দড়গ্রাম");
        hashMap.put("union_english_name", "dorigram");
        arrayList.add(hashMap);

        //for 5th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "তিল্লী");
        hashMap.put("union_english_name", "tilli");
        arrayList.add(hashMap);

        //for 6th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "হরগজ");
        hashMap.put("union_english_name", "horgaj");
        arrayList.add(hashMap);

        //for 7th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "সাটুরিয়া");
        hashMap.put("union_english_name", "saturia");
        arrayList.add(hashMap);

        //for 8th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "ধানকোড়া");
        hashMap.put("union_english_name", "dhankora");
        arrayList.add(hashMap);

        //for 9th
        hashMap = new HashMap<>();
        hashMap.put("union_name", "ফুকুরহাটি");
        hashMap.put("union_english_name", "fukurhati");
        arrayList.add(hashMap);
        }

        // The adapter is created only after arrayList is complete, so its first getCount call sees
        // the final size.
        UnionAdap unionAdap = new UnionAdap();
    gridView.setAdapter(unionAdap);
    }

    /**
     * Closes this screen and returns to the activity beneath it in the task; the public void
     * method taking a View is the signature a layout onClick attribute requires.
     */
    public void goToBack(View view) {
        finish();
    }

    /**
     * Non-static inner class, so it reads the outer activity's arrayList and getIntent directly
     * instead of holding its own copy of the data.
     */
    private class UnionAdap extends BaseAdapter {

        @Override
        public int getCount() {
            // Grid size equals the number of entries built in onCreate, for example 10 for
            // manikganj_sadar and 13 for horirampur.
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Cell data is read from arrayList directly in getView, not through this method.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call; the recycled view passed in as view is not
            // reused.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false gives the cell the grid's layout
            // parameters while leaving it to the GridView to add the returned view.
            View myview = inflater.inflate(R.layout.category_grid_item ,viewGroup,false);

            // The grid calls this with i from 0 to getCount() minus 1, so the index always lies
            // inside arrayList.
            HashMap<String,String> hashMap = arrayList.get(i);

            // These two locals are effectively final, which lets the click listener below capture
            // the values for this particular cell.
            String union_english_name = hashMap.get("union_english_name");
            String db_union_name = hashMap.get("union_name");

            TextView name = myview.findViewById(R.id.name);
            LinearLayout lay_single = myview.findViewById(R.id.lay_single);

            name.setText(db_union_name);

            // Extras are read again for each cell, and the same keys that onCreate required must
            // still be present; these values are the same for every cell, and only the union
            // fields differ between them.
            Bundle bundle = getIntent().getExtras();
            String upazilla_english_name = bundle.getString("upazilla_english_name");
            String rec_s_type = bundle.getString("s_type");
            String rec_type_bd_name = bundle.getString("type_bd_name");
            String rec_upazilla_name = bundle.getString("upazilla_name");

            // The listener sits on lay_single, the container inside the cell, so taps are handled
            // there rather than through a grid item-click listener.
            lay_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a fresh intent and bundle, so nothing carries over between
                    // taps.
                    Intent intent = new Intent(AllUnion.this, TechnicianShpoSection.class);
                    Bundle bundle1 = new Bundle();

                    // Incoming keys are renamed on the way out: s_type becomes rec_s_type,
                    // type_bd_name becomes rec_type_bd_name, upazilla_name becomes
                    // rec_upazilla_name, while upazilla_english_name keeps its name.
                    bundle1.putString("rec_s_type", rec_s_type);
                    bundle1.putString("upazilla_english_name", upazilla_english_name);
                    // Example: in the ghior list, tapping position 2 sends union_english_name
                    // baliakhora, taken from the third entry added for that branch.
                    bundle1.putString("union_english_name", union_english_name);

                    bundle1.putString("rec_type_bd_name", rec_type_bd_name);
                    bundle1.putString("rec_upazilla_name", rec_upazilla_name);
                    // The union's display name travels under rec_union_name, next to its English
                    // key.
                    bundle1.putString("rec_union_name", db_union_name);

                    intent.putExtras(bundle1);
                    // This activity is not finished, so pressing back on the next screen returns
                    // to this grid with the same list.
                    startActivity(intent);
                }
            });

            return myview;
        }
    }
}
