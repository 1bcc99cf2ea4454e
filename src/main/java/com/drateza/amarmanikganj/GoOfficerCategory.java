/*
 * Configures DirectoryList for government officers with go_officer_item rows: name, designation
 * and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class GoOfficerCategory extends DirectoryList {
    public GoOfficerCategory() {
        super(R.layout.activity_go_officer_category, "সরকারি কর্মকর্তা", "app/gov_officer.php", R.layout.go_officer_item,
                new String[]{"name", "designation", "phone"}, new int[]{R.id.name, R.id.designation, R.id.phone});
    }
}
