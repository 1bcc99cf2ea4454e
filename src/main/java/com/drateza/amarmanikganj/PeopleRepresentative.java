/*
 * Configures DirectoryList for people's representatives, reusing go_officer_item rows: name,
 * designation and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class PeopleRepresentative extends DirectoryList {
    public PeopleRepresentative() {
        super(R.layout.activity_people_representative, "জনপ্রতিনিধি", "app/people_representative.php", R.layout.go_officer_item,
                new String[]{"name", "designation", "phone"}, new int[]{R.id.name, R.id.designation, R.id.phone});
    }
}
