/*
 * Serves as the signed-in home screen. It reads the stored account from the "ACCOUNT" preferences
 * and sends the user to Signin when no phone is saved; otherwise it builds the dashboard. On that
 * path onCreate clears the app cache, fills a fixed image slider, requests the home advertisements
 * and the headline text over Volley, and wires each category tile to the screen it opens. Both
 * network callbacks write to views bound earlier in onCreate. The back-press callback and a
 * delayed main-thread task share the doubleBackToExitPressedOnce flag.
 */
package com.drateza.amarmanikganj;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ImageView menu_button,profileBtn;
    /**
     * Category tiles plus the headline container. Each tile gets a click listener in onCreate.
     * marquee_linerL gets no listener; it is only made visible once the headline response arrives.
     */
    LinearLayout emergency_number , police_em,fire_service,hospital,ambulance,doctor,showRoom,
            busCounter,rentACar,itService,courierService,nurse,kinderGarden,teacher,shilpoSahitto,binodonKendro,
            advocate,news,job,blood_donor,journalist, gov_off,people_rep,electrician,pharmacy
            ,beauty_parlour,homemade,marquee_linerL;
    /**
     * Four advertisement slots. localAdvLoad makes a slot visible only when a returned row's
     * position names it, so a slot with no matching row keeps the visibility the layout gives it.
     */
    ImageView local_adv_home_1,local_adv_home_2,local_adv_home_3,local_adv_home_4;
    TextView marquee_text;
    SharedPreferences sharedPreferences;
    /**
     * A single editor kept for the activity's life; the headline callback uses it to write
     * "lastnews".
     */
    SharedPreferences.Editor editor;
    /**
     * Set by the first back press and cleared by a Runnable posted 3000 ms later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Block screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Missing keys read back as empty strings, so an account with no saved phone is handled
        // the same as one saved as an empty value.
        sharedPreferences = getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String u_phone = sharedPreferences.getString("u_phone","");
        // Used only in the headline URL, where it is appended as is; an empty id is still sent as
        // "u_id=".
        String u_id = sharedPreferences.getString("u_id","");

        // Only a stored phone counts as signed in. On an empty value Signin is started, this
        // screen finishes and no layout or view is bound, so any code that touches the view
        // fields must stay inside the else branch.
        if (u_phone.isEmpty()){
            Intent intent = new Intent(MainActivity.this, Signin.class);
            startActivity(intent);
            finish();
        }else {

            // The layout must be inflated before the findViewById calls below, or each of them
            // returns null.
            setContentView(R.layout.activity_main);

            marquee_linerL = findViewById(R.id.marquee_linerL);
            showRoom = findViewById(R.id.showRoom);
            busCounter = findViewById(R.id.busCounter);
            rentACar = findViewById(R.id.rentACar);
            itService = findViewById(R.id.itService);
            courierService = findViewById(R.id.courierService);
            kinderGarden = findViewById(R.id.kinderGarden);
            teacher = findViewById(R.id.teacher);
            shilpoSahitto = findViewById(R.id.shilpoSahitto);
            binodonKendro = findViewById(R.id.binodonKendro);
            marquee_text = findViewById(R.id.marquee_text);
            emergency_number = findViewById(R.id.emergency_number);
            police_em = findViewById(R.id.police_em);
            fire_service = findViewById(R.id.fire_service);
            hospital = findViewById(R.id.hospital);
            ambulance = findViewById(R.id.ambulance);
            doctor = findViewById(R.id.doctor);
            nurse = findViewById(R.id.nurse);
            blood_donor = findViewById(R.id.blood_donor);
            journalist = findViewById(R.id.journalist);
            advocate = findViewById(R.id.advocate);
            gov_off = findViewById(R.id.gov_off);
            people_rep = findViewById(R.id.people_rep);
            electrician = findViewById(R.id.electrician);
            pharmacy = findViewById(R.id.pharmacy);
            beauty_parlour = findViewById(R.id.beauty_parlour);
            homemade = findViewById(R.id.homemade);

            local_adv_home_1 = findViewById(R.id.local_adv_home_1);
            local_adv_home_2 = findViewById(R.id.local_adv_home_2);
            local_adv_home_3 = findViewById(R.id.local_adv_home_3);
            local_adv_home_4 = findViewById(R.id.local_adv_home_4);
            news = findViewById(R.id.news);
            job = findViewById(R.id.job);
            menu_button = findViewById(R.id.menu_button);
            profileBtn = findViewById(R.id.profileBtn);

            // The cache is cleared on every dashboard open, before the slider and advertisements
            // load.
            deleteCache(this);
            mainsliderLoad();
            localAdvLoad();
            profileBtn.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Profile.class);
                startActivity(intent);
            });
            // Registered with this activity as lifecycle owner and enabled from the start, so it
            // takes over the back press while the activity is started.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {

                    // Reached only when a first press happened within the last 3000 ms and its
                    // reset has not yet run.
                    if (doubleBackToExitPressedOnce) {
                        // Call finishAffinity() to close all activities and exit the application
                        finishAffinity();
                        return;
                    }

                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(MainActivity.this, "Press again to exit", Toast.LENGTH_SHORT).show();

                    // The reset is posted to the main looper, the same thread that runs this
                    // callback, so the flag is only ever read and written on one thread. Example:
                    // a press at 0 s sets the flag, and a press at 2 s exits. If the second press
                    // comes at 4 s instead, the flag was already cleared at 3 s, so the toast
                    // shows again and a new window starts.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 3000);

                }
            });



            // A marquee TextView only scrolls while it is selected, so it is selected before its
            // text arrives.
            marquee_text.setSelected(true);
            //get the marquee headline text from the server
            RequestQueue queue_marquee_text = Volley.newRequestQueue(MainActivity.this);
            // Each call builds its own queue. Stopping it once its single request finishes lets
            // its dispatcher threads end instead of staying alive after the screen is built.
            queue_marquee_text.addRequestFinishedListener(request -> queue_marquee_text.stop());
            String url_marquee = getString(R.string.web_url)+"app/marquee_headline_news.php?u_id="+u_id;
            StringRequest stringRequest_marque = new StringRequest(url_marquee, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The raw response body overwrites any earlier "lastnews" value before it is
                    // shown; apply writes it asynchronously, so the stored value may land after
                    // the text is on screen.
                    editor.putString("lastnews",response);
                    editor.apply();

                    // The headline row becomes visible only after a successful response, so a
                    // failed request leaves it as the layout declares it.
                    marquee_linerL.setVisibility(View.VISIBLE);
                    marquee_text.setText(response);

                }
            }, new Response.ErrorListener() {
                // Failures are dropped silently: nothing is stored, no message is shown and the
                // headline row is left untouched.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            queue_marquee_text.add(stringRequest_marque);


            menu_button.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Menu.class);
                startActivity(intent);
            });

            news.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, News.class);
                startActivity(intent);
            });
            job.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Job.class);
                startActivity(intent);
            });

            emergency_number.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, EmergencyNumber.class);
                startActivity(intent);
            });

            showRoom.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Showroom.class);
                startActivity(intent);
            });
            busCounter.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, BusCounter.class);
                startActivity(intent);
            });
            itService.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, ItService.class);
                startActivity(intent);
            });
            kinderGarden.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, KinderGarten.class);
                startActivity(intent);
            });
            rentACar.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, RentACar.class);
                startActivity(intent);
            });
            courierService.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, CourierService.class);
                startActivity(intent);
            });
            teacher.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, TeacherCategory.class);
                startActivity(intent);
            });
            binodonKendro.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, EntertainmentCenter.class);
                startActivity(intent);
            });
            shilpoSahitto.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, ArtLitCategory.class);
                startActivity(intent);
            });
            police_em.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, PoliceStationCategory.class);
                startActivity(intent);
            });
            fire_service.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, FireService.class);
                startActivity(intent);
            });

            hospital.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Hospital.class);
                startActivity(intent);
            });
            ambulance.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Ambulance.class);
                startActivity(intent);
            });
            doctor.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Doctor.class);
                startActivity(intent);
            });
            nurse.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Nurse.class);
                startActivity(intent);
            });
            blood_donor.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, BloodGroupCategory.class);
                startActivity(intent);
            });
            journalist.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, JournalistSubCategory.class);
                startActivity(intent);
            });
            advocate.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Advocate.class);
                startActivity(intent);
            });
            gov_off.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, GoOfficerCategory.class);
                startActivity(intent);
            });
            people_rep.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, PeopleRepresentative.class);
                startActivity(intent);
            });

            // The electrician and pharmacy tiles both open AllUpazilla and differ only in the
            // s_type key and the Bangla label passed as extras, which AllUpazilla reads back by
            // those key names.
            electrician.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, AllUpazilla.class);
                Bundle b = new Bundle();
                b.putString("s_type", "electrician");
                b.putString("type_bd_name", "পেশাজীবি");
                // add the bundle to the intent
                intent.putExtras(b);
                startActivity(intent);
            });
            pharmacy.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, AllUpazilla.class);
                Bundle b = new Bundle();
                b.putString("s_type", "pharmacy");
                b.putString("type_bd_name", "ব্যবসা প্রতিষ্ঠান");
                // add the bundle to the intent
                intent.putExtras(b);
                startActivity(intent);
            });
            beauty_parlour.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, BeautiParlour.class);
                startActivity(intent);
            });
            homemade.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, HomemadeFood.class);
                startActivity(intent);
            });

        }
    }

    /**
     * Builds the slider from eight bundled drawables in a fixed order with null titles, so it
     * needs no network and shows the same slides on every launch.
     */
    private void mainsliderLoad() {
        ImageSlider imageSlider = findViewById(R.id.image_slider);
        ArrayList<SlideModel> slideModels = new ArrayList<>();
        slideModels.add(new SlideModel(R.drawable.slider1, null));
        slideModels.add(new SlideModel(R.drawable.slider2, null));
        slideModels.add(new SlideModel(R.drawable.slider3, null));
        slideModels.add(new SlideModel(R.drawable.slider4, null));
        slideModels.add(new SlideModel(R.drawable.slider5, null));
        slideModels.add(new SlideModel(R.drawable.slider6, null));
        slideModels.add(new SlideModel(R.drawable.slider7, null));
        slideModels.add(new SlideModel(R.drawable.slider8, null));
        imageSlider.setImageList(slideModels);
    }

    /**
     * Requests the home-position advertisements as a JSON array. Each row needs position, photo
     * and go_to_link strings, and each row can fill one or more of the four slots.
     */
    private void localAdvLoad  () {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        String url = getString(R.string.web_url)+  "app/local_ad_home.php?req_position=home";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each row is parsed inside its own try. A row missing any of the three keys
                // throws before any view is touched, so only that row is skipped and the loop goes
                // on to the next one.
                for (int x=0; x<response.length(); x++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(x);
                        String position = jsonObject.getString("position");
                        String photo = jsonObject.getString("photo");
                        String go_to_link = jsonObject.getString("go_to_link");

                        // The match uses contains, not equality, so a position such as "home_10"
                        // would also fill slot 1. If two rows name the same slot, the later row's
                        // image wins. A later blank link leaves the earlier row's click listener
                        // in place.
                        if (position.contains("home_1")){

                            //show ad image
                            local_adv_home_1.setVisibility(View.VISIBLE);

                            // The image URL is the configured base URL, then
                            // "images/local_advertisement/", then the photo value exactly as the
                            // server returned it.
                            Picasso.get().load(getString(R.string.web_url)+"images/local_advertisement/"+photo)
                                    .into(local_adv_home_1);


                            // A blank link still shows the image but gives it no click handler. A
                            // non-blank link opens with ACTION_VIEW in whatever app claims the
                            // parsed URI; where none does, the tap does nothing.
                            if (!go_to_link.isBlank()){

                                // The lambda captures this row's go_to_link, so each slot opens
                                // the link from the last row that set its listener.
                                local_adv_home_1.setOnClickListener(view -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(go_to_link));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // With ActivityNotFoundException caught here, a link with
                                        // no handler only logs; the app does not crash.
                                        e.printStackTrace();
                                    }
                                });
                            }

                        }

                        // Slot 2 follows the same rules as slot 1: substring match, a visible
                        // image, and a click handler only for a non-blank link.
                        if (position.contains("home_2")){

                            //show ad image
                            local_adv_home_2.setVisibility(View.VISIBLE);

                            Picasso.get().load(getString(R.string.web_url)+"images/local_advertisement/"+photo).into(local_adv_home_2);

                            if (!go_to_link.isBlank()){

                                local_adv_home_2.setOnClickListener(view -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(go_to_link));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }

                        }
                        // Slot 3 uses the same substring match. A row whose position names several
                        // slots, for example "home_3,home_4", fills each of them with the same
                        // photo and link.
                        if (position.contains("home_3")){

                            //show ad image
                            local_adv_home_3.setVisibility(View.VISIBLE);

                            Picasso.get().load(getString(R.string.web_url)+"images/local_advertisement/"+photo).into(local_adv_home_3);

                            if (!go_to_link.isBlank()){

                                local_adv_home_3.setOnClickListener(view -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(go_to_link));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }

                        }
                        // Slot 4 is the last check, so a row that matches no slot name leaves all
                        // four slots unchanged.
                        if (position.contains("home_4")){

                            //show ad image
                            local_adv_home_4.setVisibility(View.VISIBLE);

                            Picasso.get().load(getString(R.string.web_url)+"images/local_advertisement/"+photo).into(local_adv_home_4);

                            if (!go_to_link.isBlank()){

                                local_adv_home_4.setOnClickListener(view -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(go_to_link));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }

                        }



                    } catch (JSONException e) {
                        // Only the one bad row is lost here; rows already handled keep their
                        // images, and later rows are still processed.
                        e.printStackTrace();
                    }
                }


            }
        }, new Response.ErrorListener() {
            // A network or whole-response parse failure is ignored, so all four slots keep their
            // layout state with no images or listeners.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Clears the app's cache directory. list() returns null when the path is not a readable
     * directory, and deletion runs only when it is non-null. Any exception thrown while deleting
     * is caught and logged, so a failed clear never stops onCreate.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir.list() != null) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Deletes depth-first: every child goes before its parent, because a directory can only be
     * deleted once it is empty. For example, cache/a/b.txt is removed as b.txt, then a, then cache
     * itself. The first child that fails stops the walk and returns false. Its remaining siblings
     * and every parent above it are then left in place.
     */
    public  boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                boolean success = deleteDir(child);
                if (!success) {
                    return false;
                }
            }
        }
        // For a plain file this is the only step. For a directory it runs only after every child
        // was deleted, and it returns the result of deleting the directory itself.
        return dir.delete();
    }


}
