/*
 * Reads six account values from the ACCOUNT preferences into text views; it neither fetches from
 * the server nor saves anything.
 */
package com.drateza.amarmanikganj;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the signed-in account as SignUp or Signin stored it.
 */
public class Profile extends AppCompatActivity {

    TextView main_heading, name, email, phone, age, upazilla, union;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_profile);

        main_heading = findViewById(R.id.main_heading);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        age = findViewById(R.id.age);
        upazilla = findViewById(R.id.upazilla);
        union = findViewById(R.id.union);

        main_heading.setText("প্রোফাইল");

        // The keys match the ones Signin writes. A missing key shows an empty field, as happens
        // after Menu clears the file.
        SharedPreferences sharedPreferences = getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE);
        name.setText(sharedPreferences.getString("u_name", ""));
        email.setText(sharedPreferences.getString("u_email", ""));
        phone.setText(sharedPreferences.getString("u_phone", ""));
        age.setText(sharedPreferences.getString("u_age", ""));
        upazilla.setText(sharedPreferences.getString("u_upazilla", ""));
        // The union view reads u_union_name. The stored u_id and u_device_id are not shown.
        union.setText(sharedPreferences.getString("u_union_name", ""));
    }

    public void goToBack(View view) {
        // Closes the profile.
        finish();
    }
}
