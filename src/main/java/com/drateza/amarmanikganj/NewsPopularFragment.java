/*
 * Lists popular headlines that are loaded from the server each time the fragment's view is
 * created. onCreateView sends one Volley GET for the popular feed and parses each element into a
 * map of four strings in arrayList. The list is shown with a new NewsPopularAdap only if at least
 * one row was parsed. The inner adapter reads arrayList and the hashMap field directly and numbers
 * the rows in Bengali digits. A tap on a row opens its external link, or opens NewsDetails with
 * the row id, or shows a toast.
 */
package com.drateza.amarmanikganj;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class NewsPopularFragment extends Fragment {
    ListView listview;
    ProgressBar progressBar;
    /**
     * This is scratch space shared by the response loop and getView, which both assign it, so it
     * holds no lasting row.
     */
    HashMap<String, String> hashMap;
    /**
     * This list outlives each view of the fragment, which is why the response handler clears it
     * first.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_news_popular, container, false);
        listview=view.findViewById(R.id.listview);
        progressBar=view.findViewById(R.id.progressBar);

        // This queue is created per view for this one request, and the listener on the next line
        // stops it once the request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The URL is web_url + "app/news.php?type=popular", and only the type value differs from
        // NewsRecentFragment.
        String url=getString(R.string.web_url)+"app/news.php?type=popular";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The bar is hidden before parsing, so if no row parses, neither the progress bar
                // nor the list is visible.
                progressBar.setVisibility(View.GONE);
                // a new view of the same fragment fills the list anew.
                arrayList.clear();
                for (int x=0; x<response.length();x++){
                    // A row that lacks any of the four keys is skipped while later rows still
                    // load, so the row numbers count only the rows that parsed.
                    try {
                        JSONObject jsonObject=response.getJSONObject(x);
                        String id=jsonObject.getString("id");
                        String headline_text=jsonObject.getString("headline_text");
                        String news_details=jsonObject.getString("news_details");
                        String khobor_link=jsonObject.getString("khobor_link");
                        // Each row needs a fresh map, because reusing one map would make every
                        // entry in the list the same object, holding the last row's values.
                        hashMap = new HashMap<>();
                        //put the fetched fields into the row map
                        hashMap.put("id",id);
                        hashMap.put("headline_text",headline_text);
                        hashMap.put("news_details",news_details);
                        hashMap.put("khobor_link",khobor_link);

                        //add the row to the list
                        arrayList.add(hashMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //show the list only when there is data
                if(arrayList.size()>0){
                    listview.setVisibility(View.VISIBLE);
                    // The adapter takes no arguments because it reads arrayList each time a row is
                    // drawn.
                    NewsPopularAdap newsPopularAdap = new NewsPopularAdap();
                    listview.setAdapter(newsPopularAdap);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The bar is hidden and the list stays hidden, so a failure leaves an empty screen
                // apart from the toast.
                progressBar.setVisibility(View.GONE);
                // once the user has left the screen there is no activity to show the toast in.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8", Toast.LENGTH_LONG).show();
                }
            }
        });
        requestQueue.add(jsonArrayRequest);
        return view;
    }

    /**
     * getItem and getItemId return a fixed null and 0, so each row is identified only by the
     * values its click listener captures.
     */
    private class NewsPopularAdap extends BaseAdapter {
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
            // The recycled view argument is ignored, and each call inflates a fresh row.
            LayoutInflater layoutInflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myview=layoutInflater.inflate(R.layout.news_item,viewGroup,false);

            // The row's strings are read into locals at once, so the click listener keeps this
            // row's values even after hashMap is assigned again.
            hashMap=arrayList.get(position);
            //read this row's values
            String db_id=hashMap.get("id");
            String db_headline_text=hashMap.get("headline_text");
            String db_news_details=hashMap.get("news_details");
            String db_khobor_link=hashMap.get("khobor_link");

            TextView headline_text=myview.findViewById(R.id.headline_text);
            TextView count_number=myview.findViewById(R.id.count_number);
            LinearLayout single_item=myview.findViewById(R.id.single_item);
            //fill the row views

            headline_text.setText(db_headline_text);
            //row number in Bengali digits
            String row_number=String.valueOf(position+1);
            // Example: position 9 gives "10", which becomes "১০". Each call swaps one ASCII digit,
            // and the string holds only digits, so the order of the calls does not matter.
            row_number = row_number.replaceAll("0", "০");
            row_number = row_number.replaceAll("1", "১");
            row_number = row_number.replaceAll("2", "২");
            row_number = row_number.replaceAll("3", "৩");
            row_number = row_number.replaceAll("4", "৪");
            row_number = row_number.replaceAll("5", "৫");
            row_number = row_number.replaceAll("6", "৬");
            row_number = row_number.replaceAll("7", "৭");
            row_number = row_number.replaceAll("8", "৮");
            row_number = row_number.replaceAll("9", "৯");
            count_number.setText(row_number);
            single_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty link takes priority over the body text. Example: link L opens as
                    // L?src=amarmanikganj in any activity that can be browsed.
                    if(!db_khobor_link.isEmpty()){
                        Intent intent=new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(db_khobor_link+"?src=amarmanikganj"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no app can handle the link, the tap is only logged.
                            e.printStackTrace();
                        }
                    }
                   else if(!db_news_details.isEmpty()){
                        //open the details screen
                        Intent intent = new Intent(getActivity(), NewsDetails.class);
                        Bundle b1 = new Bundle();
                        // NewsDetails.onCreate reads this same key.
                        b1.putString("rec_news_id", db_id);
                        intent.putExtras(b1);
                        startActivity(intent);
                    }
                    else {
                        // This branch runs only when both the link and the body text are empty.
                        Toast.makeText(getActivity(), "বিস্তারিত খবর নেই !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return myview;
        }
    }
}
