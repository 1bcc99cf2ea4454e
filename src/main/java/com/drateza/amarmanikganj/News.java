/*
 * Adds two tabs and shows NewsRecentFragment in framelayout at once. After that, the tab listener
 * swaps in a new fragment for each selection: position 0 gets the recent list and any other
 * position gets the popular list.
 */
package com.drateza.amarmanikganj;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Two tabs of headlines, recent first; the selected tab's list fills framelayout.
 */
public class News extends AppCompatActivity {

    TextView main_heading;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_news);

        main_heading = findViewById(R.id.main_heading);
        tabLayout = findViewById(R.id.tabLayout);

        main_heading.setText("খবর");

        tabLayout.addTab(tabLayout.newTab().setText("সাম্প্রতিক"));
        tabLayout.addTab(tabLayout.newTab().setText("জনপ্রিয়"));
        // The fragment is shown directly because the listener is attached only after the tabs are
        // added, so the first tab's initial selection never reaches it.
        showFragment(new NewsRecentFragment());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every switch creates a new fragment instance; the old one is replaced, not
                // cached.
                if (tab.getPosition() == 0) {
                    showFragment(new NewsRecentFragment());
                } else {
                    showFragment(new NewsPopularFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab leaves its fragment as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment framelayout holds; commit schedules the change rather
        // than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    }

    public void goToBack(View view) {
        finish();
    }
}
