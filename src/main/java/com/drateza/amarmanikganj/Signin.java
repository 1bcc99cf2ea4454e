/*
 * Acts as the entry gate: a non-empty stored u_phone skips the form and opens MainActivity.
 * Otherwise the form checks the inputs, sends a form-encoded POST to app/signin.php and walks the
 * JSON array reply, where each object's id_status picks failure or success. While the request
 * runs, the button is hidden and a non-cancelable dialog is shown. Back must be pressed twice
 * within three seconds to leave.
 */
package com.drateza.amarmanikganj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen, built like SignUp: a good phone and password store the account under
 * SignUp's keys and open MainActivity.
 */
public class Signin extends AppCompatActivity {

    TextInputEditText phone, password;
    Button signinButton;
    TextView signupButton;

    SharedPreferences sharedPreferences;
    /**
     * The editor is opened once in onCreate and reused by the response callback to save the
     * account.
     */
    SharedPreferences.Editor editor;

    // Loading
    private AlertDialog progressDialog;

    /**
     * Set by the first back press and cleared 3000 ms later by a posted runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Account -----------------------------------------
        sharedPreferences = getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String u_phone = sharedPreferences.getString("u_phone", "");

        // Any non-empty stored phone counts as signed in; nothing is checked with the server.
        // finish keeps Signin off the back stack.
        if(!u_phone.isEmpty()) {
            // Go To Main Panel
            Intent intent = new Intent(Signin.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {

            setContentView(R.layout.activity_signin);

            phone = findViewById(R.id.phone);
            password = findViewById(R.id.password);
            signinButton = findViewById(R.id.signinButton);
            signupButton = findViewById(R.id.signupButton);

            signinButton.setOnClickListener(v ->  {
                // Only the length is checked, so any 11-character text passes: 12345678901 passes,
                // while a 10-character entry gets the error.
                if(phone.getText().toString().isEmpty() || phone.getText().toString().length() != 11) {
                    phone.setError("১১ সংখ্যার সঠিক মোবাইল নম্বর লিখুন !");
                } else if(password.getText().toString().isEmpty()) {
                    password.setError("পাসওয়ার্ড লিখুন !");
                } else {

                    // Hidden so the form cannot be sent twice; its visibility is read again after
                    // the reply.
                    signinButton.setVisibility(View.GONE);
                    showProgressDialog(Signin.this);

                    // Send To Server -------------------------------------------------
                    RequestQueue requestQueue = Volley.newRequestQueue(Signin.this);
                    requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                    // The fields go in the POST body, so the password stays out of URLs and logs.
                    String url = getString(R.string.web_url) + "app/signin.php";
                    // Uri.encode percent-encodes each value, so an & or = in the password cannot
                    // split the form; for example, a&b is sent as a%26b.
                    String params = "phone=" + Uri.encode(phone.getText().toString()) +
                            "&password=" + Uri.encode(password.getText().toString());
                    // The null request body is replaced by getBody below, so the form string is
                    // what Volley sends.
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // The dialog is closed before parsing, whatever the reply holds.
                            hideProgressDialog();

                            for (int x = 0; x < response.length(); x++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(x);

                                    String id_status = jsonObject.getString("id_status");

                                    // All eight fields are read before the status is looked at.
                                    // Even a failure reply that lacks one of them throws, and the
                                    // check after the loop handles it.
                                    String id = jsonObject.getString("id");
                                    String name = jsonObject.getString("name");
                                    String email = jsonObject.getString("email");
                                    String age = jsonObject.getString("age");
                                    String upazilla = jsonObject.getString("upazilla");
                                    String union_name = jsonObject.getString("union_name");
                                    String phone = jsonObject.getString("phone");
                                    String device_id = jsonObject.getString("device_id");

                                    // Uses contains rather than equals, so any status text that
                                    // includes login_failed matches.
                                    if(id_status.contains("login_failed")) {
                                        signinButton.setVisibility(View.VISIBLE);
                                        Toast.makeText(Signin.this, "মোবাইল নম্বর অথবা পাসওয়ার্ড ভুল !", Toast.LENGTH_SHORT).show();

                                    } else if(id_status.contains("login_success")) {

                                        // Saves the same keys Profile reads, plus u_id and
                                        // u_device_id.
                                        editor.putString("u_id", id);
                                        editor.putString("u_name", name);
                                        editor.putString("u_email", email);
                                        editor.putString("u_age", age);
                                        editor.putString("u_upazilla", upazilla);
                                        editor.putString("u_union_name", union_name);
                                        editor.putString("u_phone", phone);
                                        editor.putString("u_device_id", device_id);
                                        // commit writes before returning, so the values are stored
                                        // before MainActivity opens.
                                        editor.commit();

                                        Intent intent = new Intent(Signin.this, MainActivity.class);
                                        startActivity(intent);
                                        // finish stops back from MainActivity from returning to
                                        // the form.
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A reply that no branch took (empty, a field missing, an unknown status)
                            if (signinButton.getVisibility() != View.VISIBLE && !isFinishing()) {
                                signinButton.setVisibility(View.VISIBLE);
                                Toast.makeText(Signin.this, "ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Dismissed first so the user is not left behind a non-cancelable
                            // dialog.
                            hideProgressDialog();

                            // Connection failures, error statuses and bodies that are not a JSON
                            // array all bring the form back here.
                            signinButton.setVisibility(View.VISIBLE);
                            Toast.makeText(Signin.this, "ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            // Declares the body as URL-encoded form fields, which is the format
                            // params is built in.
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }

                        @Override
                        public byte[] getBody() {
                            // params was built when the button was tapped, so edits made after the
                            // tap do not change the request.
                            return params.getBytes(StandardCharsets.UTF_8);
                        }
                    };
                    requestQueue.add(jsonArrayRequest);
                }
            });

            // SignUp opens on top, leaving Signin underneath it in the back stack.
            signupButton.setOnClickListener(v ->  {
                Intent intent = new Intent(Signin.this, SignUp.class);
                startActivity(intent);
            });
        }

        // to handle back button
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Double press back to exit the app
                if (doubleBackToExitPressedOnce) {
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity.
                    finishAffinity();
                    return;
                }
                doubleBackToExitPressedOnce = true;

                Toast.makeText(Signin.this, "Press again to exit", Toast.LENGTH_SHORT).show();

                // Posted on the main looper so the reset runs on the UI thread. Presses at 0 s and
                // 2 s exit, while presses at 0 s and 4 s show the toast twice.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 3000);
            }
        });
    }

    private void showProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View progressView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        builder.setView(progressView);
        builder.setCancelable(false);
        // Each call builds a new dialog and replaces the previous reference.
        progressDialog = builder.create();

        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // setCancelable(false) means back presses and outside taps cannot close the dialog; only
        // hideProgressDialog does.
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The guards let this run harmlessly when no dialog was ever built or it is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
