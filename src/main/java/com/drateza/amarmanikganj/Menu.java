/*
 * Hosts two actions on text views. One shares the web_url string as plain text through the system
 * chooser. The other signs out by wiping stored account data and restarting at Signin.
 */
package com.drateza.amarmanikganj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

/**
 * Shares the app's web link, or signs out.
 */
public class Menu extends AppCompatActivity {

    TextView main_heading, share_app, logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_menu);

        main_heading = findViewById(R.id.main_heading);
        share_app = findViewById(R.id.share_app);
        logout = findViewById(R.id.logout);

        main_heading.setText("মেনু");

        share_app.setOnClickListener(v -> {
            // ShareCompat builds an ACTION_SEND intent wrapped in a chooser. Any exception is only
            // printed, so a failed share shows the user nothing.
            try {
                ShareCompat.IntentBuilder.from(Menu.this)
                        .setType("text/plain")
                        .setChooserTitle("Choose platform")
                        .setText(getString(R.string.web_url))
                        .startChooser();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Signing out clears the whole ACCOUNT file and leaves only Signin in the task.
        logout.setOnClickListener(v -> {
            // commit writes synchronously, so u_phone is already gone when Signin checks it, and
            // Signin shows the form.
            getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE).edit().clear().commit();
            Intent intent = new Intent(Menu.this, Signin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    public void goToBack(View view) {
        // Closes the menu.
        finish();
    }
}
