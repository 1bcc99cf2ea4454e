/*
 * Extends DirectoryList by narrowing the heading and the request to one blood group taken from the
 * launching intent's extras.
 */
package com.drateza.amarmanikganj;

import android.os.Bundle;

/**
 * Donors of the blood group that BloodGroupCategory passes as group_name and group_text.
 */
public class BloodDonor extends DirectoryList {
    public BloodDonor() {
        super(R.layout.activity_blood_donor, "রক্তদাতা", "app/blood_donor.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle b2 = getIntent().getExtras();
        heading = heading + ">" + b2.getString("group_name");
        // Both fields are changed before super.onCreate reads them; for example, group_text B
        // gives app/blood_donor.php?group=B.
        path = path + "?group=" + b2.getString("group_text");
        super.onCreate(savedInstanceState);
    }
}
