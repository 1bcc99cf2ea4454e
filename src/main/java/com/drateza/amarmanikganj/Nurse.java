/*
 * Configures DirectoryList for nurses: it fetches app/nurse.php and lists name, address and a
 * dialable phone.
 */
package com.drateza.amarmanikganj;

public class Nurse extends DirectoryList {
    public Nurse() {
        super(R.layout.activity_nurse, "নার্স", "app/nurse.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
