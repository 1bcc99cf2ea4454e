/*
 * Runs the sign-up screen: if the "ACCOUNT" preferences already hold a phone number it goes
 * straight to MainActivity, otherwise it shows a form. Tapping the date, upazilla and union rows
 * opens pickers that fill the matching text views, and the union list depends on which upazilla is
 * chosen. On submit the fields are checked in order, then sent as a form-encoded POST with Volley,
 * and a progress dialog stays up until the reply comes. A reply whose status marks success is
 * saved to the preferences before MainActivity opens; every other outcome shows the sign-up button
 * again so the user can retry.
 */
package com.drateza.amarmanikganj;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same activity also installs a double-press-to-exit back handler, whether or not the form was
 * shown.
 */
public class SignUp extends AppCompatActivity {

    TextView signinButton;
    TextInputEditText name, email, phone, password;
    Button signupButton;
    LinearLayout selectDateBtn;
    TextView dateofBirthDemoText, dateofBirth;

    LinearLayout selectUpazillaBtn, selectUnionBtn;
    TextView UpazillaDemoText, upazilla, unionDemoText, union;

    /**
     * Preferences file "ACCOUNT"; a non-empty "u_phone" there is what onCreate treats as a
     * signed-in user.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    // Loading
    private AlertDialog progressDialog;


    /**
     * Set by the first back press and cleared by a delayed task 3000 ms later; a second press
     * while it is true closes the app.
     */
    boolean doubleBackToExitPressedOnce = false;


    //======================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // Account -----------------------------------------
        sharedPreferences = getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Get data from Account -----------------------------------------
        String u_phone = sharedPreferences.getString("u_phone", "");

        // The empty-string default means a missing key counts as not signed in, so the form is
        // shown.
        if(!u_phone.isEmpty()) {
            // Go To Main Panel
            Intent intent = new Intent(SignUp.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {

            // The layout and all view lookups happen only in this branch, so the view fields stay
            // null when the activity forwards to MainActivity.
            setContentView(R.layout.activity_sign_up);


            signinButton = findViewById(R.id.signinButton);
            name = findViewById(R.id.name);
            email = findViewById(R.id.email);
            phone = findViewById(R.id.phone);
            password = findViewById(R.id.password);
            signupButton = findViewById(R.id.signupButton);
            selectDateBtn = findViewById(R.id.selectDateBtn);
            dateofBirthDemoText = findViewById(R.id.dateofBirthDemoText);
            dateofBirth = findViewById(R.id.dateofBirth);


            selectUpazillaBtn = findViewById(R.id.selectUpazillaBtn);
            UpazillaDemoText = findViewById(R.id.UpazillaDemoText);
            upazilla = findViewById(R.id.upazilla);


            selectUnionBtn = findViewById(R.id.selectUnionBtn);
            unionDemoText = findViewById(R.id.unionDemoText);
            union = findViewById(R.id.union);





            // Methods ---------------------------------------------------------------------------------

            selectUpazillaBtn.setOnClickListener(v ->  showUpazillaSpinnerDialog());
            selectUnionBtn.setOnClickListener(v ->  showUnionSpinnerDialog());
            // The picker opens on today's date.
            selectDateBtn.setOnClickListener(v ->  {
                Calendar currentCalendar = Calendar.getInstance();
                int year = currentCalendar.get(Calendar.YEAR);
                int month = currentCalendar.get(Calendar.MONTH);
                int day = currentCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(SignUp.this,
                        (view, selectedYear, selectedMonth, selectedDay) -> {

                            // Construct the date string in d/M/yyyy format
                            String selectedDate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;

                            // Update UI elements with the selected date
                            dateofBirthDemoText.setText("জন্ম তারিখ: ");
                            dateofBirth.setVisibility(View.VISIBLE);
                            dateofBirth.setText(selectedDate);
                        },
                        year, month, day);

                // Button colors are set in the show listener because the dialog's buttons are only
                // reached through getButton once it is shown.
                datePickerDialog.setOnShowListener(dialog -> {
                    Button positiveButton = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negativeButton = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    positiveButton.setTextColor(Color.BLUE);
                    negativeButton.setTextColor(Color.RED);
                });

                datePickerDialog.show();
            });


            signupButton.setOnClickListener(v ->  {
                // Checks run top to bottom and only the first failing one reports; the request is
                // built only when every check passes.
                if(name.getText().toString().isEmpty()) {
                    name.setError("নাম লিখুন !");
                } else if(!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                    email.setError("সঠিক ইমেইল লিখুন !");
                } else if (dateofBirth.getText().toString().isEmpty()) {
                    Toast.makeText(SignUp.this, "জন্ম তারিখ", Toast.LENGTH_SHORT).show();
                } else if (upazilla.getText().toString().isEmpty() || upazilla.getText().toString().equals("Select Upazilla")) {
                    Toast.makeText(SignUp.this, "উপজেলা সিলেক্ট করুন !", Toast.LENGTH_SHORT).show();
                } else if (union.getText().toString().isEmpty() || union.getText().toString().equals("Select Union")) {
                    Toast.makeText(SignUp.this, "ইউনিয়ন সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
                } else if(phone.getText().toString().isEmpty() || phone.getText().toString().length() != 11) {
                    phone.setError("১১ সংখ্যার সঠিক মোবাইল নম্বর লিখুন !");
                } else if(password.getText().toString().isEmpty()) {
                    password.setError("পাসওয়ার্ড লিখুন !");
                } else if (password.getText().toString().length() < 6) {
                    password.setError("কমপক্ষে ৬ ডিজিট বা অক্ষরের পাসওয়ার্ড দিন !");
                }
                else {

                    // Get ID ---------------------------------------
                    String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);



                    // Hiding the button blocks a second submit while the request is in flight; the
                    // response handler later tests this visibility to see whether any branch
                    // restored it.
                    signupButton.setVisibility(View.GONE);



                    // Loading ----------------------------
                    showProgressDialog(SignUp.this);





                    // Send To Server -------------------------------------------------
                    RequestQueue requestQueue = Volley.newRequestQueue(SignUp.this);
                    // Each submit makes its own queue, and with only one request in it the queue
                    // is stopped as soon as that request finishes.
                    requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                    // The fields go in the POST body, so the password stays out of URLs and logs.
                    String url = getString(R.string.web_url) + "app/signup.php";
                    // Uri.encode percent-encodes each value so '&', '=' and spaces cannot break
                    // the form: a name "A B" is sent as "A%20B". The date of birth goes under the
                    // key "age".
                    String params = "name=" + Uri.encode(name.getText().toString()) +
                            "&email=" + Uri.encode(email.getText().toString()) + "&age=" + Uri.encode(dateofBirth.getText().toString()) + "&upazilla=" + Uri.encode(upazilla.getText().toString()) +
                            "&phone=" + Uri.encode(phone.getText().toString()) + "&password=" + Uri.encode(password.getText().toString()) + "&device_id=" + Uri.encode(device_id) + "&union_name=" + Uri.encode(union.getText().toString());
                    // The null body is overridden by getBody below, which supplies the encoded
                    // params in UTF-8.
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Loading -----------------------------------
                            hideProgressDialog();




                            // Every element of the reply is handled in order; a missing key makes
                            // getString throw, which skips that element.
                            for (int x = 0; x < response.length(); x++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(x);

                                    String id_status = jsonObject.getString("id_status");

                                    String id = jsonObject.getString("id");
                                    // These locals shadow the form fields of the same names, so
                                    // the values saved below are the server's, not the form's.
                                    String name = jsonObject.getString("name");
                                    String email = jsonObject.getString("email");
                                    String age = jsonObject.getString("age");
                                    String upazilla = jsonObject.getString("upazilla");
                                    String union_name = jsonObject.getString("union_name");
                                    String phone = jsonObject.getString("phone");
                                    String device_id = jsonObject.getString("device_id");

                                    // Statuses are matched by substring, so any status text
                                    // containing one of these markers selects that branch.
                                    if(id_status.contains("already_created")) {
                                        signupButton.setVisibility(View.VISIBLE);
                                        Toast.makeText(SignUp.this, "পূর্বে আপনার একটি একাউন্ট খোলা আছে !", Toast.LENGTH_SHORT).show();
                                        // Both failure branches clear the app cache after
                                        // re-showing the button.
                                        deleteCache(SignUp.this);

                                    } else if(id_status.contains("id_create_failed")) {
                                        signupButton.setVisibility(View.VISIBLE);
                                        Toast.makeText(SignUp.this, "একাউন্ট খোলা সফল হয়নি। পুনরায় চেষ্টা করুন !", Toast.LENGTH_SHORT).show();
                                        deleteCache(SignUp.this);

                                    } else if(id_status.contains("id_create_success")) {

                                        editor.putString("u_id", id);
                                        editor.putString("u_name", name);
                                        editor.putString("u_email", email);
                                        editor.putString("u_age", age);
                                        editor.putString("u_upazilla", upazilla);
                                        editor.putString("u_union_name", union_name);
                                        editor.putString("u_phone", phone);
                                        editor.putString("u_device_id", device_id);
                                        // commit writes synchronously, so "u_phone" is stored
                                        // before MainActivity starts and the next launch of this
                                        // screen forwards straight on.
                                        editor.commit();


                                        Intent intent = new Intent(SignUp.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                        Toast.makeText(SignUp.this, "সফলভাবে আইডি খোলা হয়েছে ", Toast.LENGTH_SHORT).show();
                                    }
                                 } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A reply that no branch took (empty, a field missing, an unknown status)
                            if (signupButton.getVisibility() != View.VISIBLE && !isFinishing()) {
                                signupButton.setVisibility(View.VISIBLE);
                                Toast.makeText(SignUp.this, "ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Loading -----------------------------------
                            hideProgressDialog();


                            // Network and server errors restore the button so the form can be sent
                            // again.
                            signupButton.setVisibility(View.VISIBLE);
                            Toast.makeText(SignUp.this, "ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            // Declares the body as form fields, matching the key=value&... string
                            // built above.
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }

                        @Override
                        public byte[] getBody() {
                            return params.getBytes(StandardCharsets.UTF_8);
                        }
                    };
                    requestQueue.add(jsonArrayRequest);

                }

            });

            signinButton.setOnClickListener(v ->  {
                Intent intent = new Intent(SignUp.this, Signin.class);
                startActivity(intent);
            });

        }




        // to handle back button
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Double press back to exit the app
                if (doubleBackToExitPressedOnce) {
                    finishAffinity();
                    return;
                }
                doubleBackToExitPressedOnce = true;

                Toast.makeText(SignUp.this, "Press again to exit", Toast.LENGTH_SHORT).show();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 3000);

            }
        });


    }
    // OnCreate Ends ----------------------------------------------

    public void deleteCache(Context context) {
        // Errors while deleting are printed and swallowed, so callers never see a failure.
        try {
            File dir = context.getCacheDir();
            // list() is null when the cache directory cannot be read, in which case nothing is
            // deleted.
            if (dir.list() != null) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes depth first, contents before the directory itself; the first child that cannot be
     * deleted makes it return false at once, leaving the remaining entries in place. Otherwise it
     * returns the result of deleting dir, so the cache directory itself is removed too.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                boolean success = deleteDir(file);

                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    private void showUpazillaSpinnerDialog() {
        // Create a LayoutInflater to inflate the layout
        LayoutInflater inflater = LayoutInflater.from(SignUp.this);
        View view = inflater.inflate(R.layout.spinner_text, null);

        // Initialize Spinner
        Spinner spinner = view.findViewById(R.id.spinner);
        // Index 0 is the placeholder; the OK handler treats position 0 as no choice.
        String[] spinnerOptions = {"Select Upazilla", "মানিকগঞ্জ পৌরসভা", "মানিকগঞ্জ সদর", "ঘিওর", "দৌলতপুর", "শিবালয়", "হরিরামপুর", "সিংগাইর", "সিংগাইর পৌরসভা", "সাটুরিয়া"};

        // Populate spinner with options
        ArrayAdapter<String> adapter = new ArrayAdapter<>(SignUp.this, android.R.layout.simple_spinner_dropdown_item, spinnerOptions);

        spinner.setAdapter(adapter);

        // Create AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUp.this);
        builder.setTitle("উপজেলা সিলেক্ট করুন");
        builder.setView(view);

        // Set positive and negative buttons
        builder.setPositiveButton("OK", (dialog, which) -> {
            // Handle OK button click
            int selectedPosition = spinner.getSelectedItemPosition();


            if(selectedPosition == 0) {
                Toast.makeText(SignUp.this, "উপজেলা সিলেক্ট করুন !", Toast.LENGTH_SHORT).show();
            } else {
                String selectedOption = spinner.getSelectedItem().toString();

                UpazillaDemoText.setText("উপজেলা: ");
                upazilla.setVisibility(View.VISIBLE);
                upazilla.setText(selectedOption);

                // A new upazilla reveals the union row and clears the union, since the union list
                // depends on the upazilla and the old choice may not belong to it.
                selectUnionBtn.setVisibility(View.VISIBLE);
                union.setText("");
            }
        });
        // Cancel keeps whatever upazilla was chosen before.
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            // Handle Cancel button click
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTextColor(Color.BLUE);
            negativeButton.setTextColor(Color.RED);
        });

        dialog.show();

    }



    /**
     * Builds its list from the upazilla text at the moment the dialog opens, so it must be used
     * after an upazilla is chosen.
     */
    private void showUnionSpinnerDialog() {
        // Create a LayoutInflater to inflate the layout
        LayoutInflater inflater = LayoutInflater.from(SignUp.this);
        View view = inflater.inflate(R.layout.spinner_text, null);

        // Initialize Spinner
        Spinner spinner = view.findViewById(R.id.spinner);

        // Union options depend on the selected upazilla
        String[] spinnerOptions = new String[]{};

        // Matching is by exact text against the upazilla entries; the two municipality entries get
        // numbered ward lists, the rest get union names, and each list starts with the "Select
        // Union" placeholder.
        if(upazilla.getText().toString().equals("মানিকগঞ্জ পৌরসভা")) {
            spinnerOptions = new String[]{"Select Union", "১ নং ওয়ার্ড", "২ নং ওয়ার্ড", "৩ নং ওয়ার্ড", "৪ নং ওয়ার্ড", "৫ নং ওয়ার্ড", "৬ নং ওয়ার্ড", "৭ নং ওয়ার্ড", "৮ নং ওয়ার্ড", "৯ নং ওয়ার্ড"};
        } else if(upazilla.getText().toString().equals("মানিকগঞ্জ সদর")) {
            spinnerOptions = new String[]{"Select Union", "বেতিলা-মিতরা", "জাগীর", "আটিগ্রাম", "দিঘী", "পুটাইল", "হাটিপাড়া", "ভাড়ারিয়া", "নবগ্রাম", "গড়পাড়া", "কৃঞ্চপুর"};
        } else if(upazilla.getText().toString().equals("ঘিওর")) {
            spinnerOptions = new String[]{"Select Union", "পয়লা", "সিংজুড়ী", "বালিয়াখোড়া", "ঘিওর", "বড়টিয়া", "বানিয়াজুড়ী", "নালী"};
        } else if(upazilla.getText().toString().equals("দৌলতপুর")) {
            spinnerOptions = new String[]{"Select Union", "চরকাটারী", "বাচামারা", "বাঘুটিয়া", "জিয়নপুর", "খলশী", "চকমিরপুর", "কলিয়া", "ধামশ্বর"};
        } else if(upazilla.getText().toString().equals("শিবালয়")) {
            spinnerOptions = new String[]{"Select Union", "তেওতা", "উথলী", "শিবালয়", "উলাইল", "আরুয়া", "মহাদেবপুর", "শিমুলিয়া"};
        } else if(upazilla.getText().toString().equals("হরিরামপুর")) {
            spinnerOptions = new String[]{"Select Union", "বাল্লা", "গালা", "চালা", "বলড়া", "হারুকান্দি", "বয়রা", "রামকৃঞ্চপুর", "গোপীনাথপুর", "কাঞ্চনপুর", "লেছড়াগঞ্জ", "সুতালড়ী", "ধূলশুড়া", "আজিমনগর"};
        } else if(upazilla.getText().toString().equals("সিংগাইর")) {
            spinnerOptions = new String[]{"Select Union", "বায়রা", "তালেবপুর", "সিংগাইর", "বলধারা", "জামশা", "চারিগ্রাম", "শায়েস্তা", "জয়মন্টপ", "ধল্লা", "জার্মিতা", "চান্দহর"};
        } else if(upazilla.getText().toString().equals("সিংগাইর পৌরসভা")) {
            spinnerOptions = new String[]{"Select Union", "১ নং ওয়ার্ড", "২ নং ওয়ার্ড", "৩ নং ওয়ার্ড", "৪ নং ওয়ার্ড", "৫ নং ওয়ার্ড", "৬ নং ওয়ার্ড", "৭ নং ওয়ার্ড", "৮ নং ওয়ার্ড", "৯ নং ওয়ার্ড"};
        } else if(upazilla.getText().toString().equals("সাটুরিয়া")) {
            spinnerOptions = new String[]{"Select Union", "বরাইদ", "দিঘুলিয়া", "বালিয়াটি", "দড়গ্রাম", "তিল্লী", "হরগজ", "সাটুরিয়া", "ধানকোড়া", "ফুকুরহাটি"};
        }



        // Populate spinner with options
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(SignUp.this, android.R.layout.simple_spinner_dropdown_item, spinnerOptions);

        spinner.setAdapter(spinnerAdapter);

        // Create AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUp.this);
        builder.setTitle("ইউনিয়ন সিলেক্ট করুন");
        builder.setView(view);

        // Set positive and negative buttons
        builder.setPositiveButton("OK", (dialog, which) -> {
            // Handle OK button click
            int selectedPosition = spinner.getSelectedItemPosition();


            // As with upazilla, position 0 is the placeholder and leaves the current union
            // unchanged.
            if(selectedPosition == 0) {
                Toast.makeText(SignUp.this, "ইউনিয়ন সিলেক্ট করুন !", Toast.LENGTH_SHORT).show();
            } else {
                String selectedOption = spinner.getSelectedItem().toString();

                unionDemoText.setText("ইউনিয়ন: ");
                union.setVisibility(View.VISIBLE);
                union.setText(selectedOption);
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            // Handle Cancel button click
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTextColor(Color.BLUE);
            negativeButton.setTextColor(Color.RED);
        });

        dialog.show();

    }







    /**
     * Non-cancelable, so back or a touch outside cannot dismiss it; only hideProgressDialog,
     * called from both response handlers, closes it. The dialog is kept in a field for that
     * reason.
     */
    private void showProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View progressView = inflater.inflate(R.layout.progress_dialog, null);
        builder.setView(progressView);
        builder.setCancelable(false);
        progressDialog = builder.create();


        // Set the background color of the entire dialog to transparent
        if (progressDialog.getWindow() != null) {
            // A transparent window background leaves only the inflated progress layout visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or the current one is already dismissed.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
