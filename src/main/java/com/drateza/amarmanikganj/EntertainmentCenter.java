/*
 * Configures DirectoryList for entertainment centres: it fetches app/entertainment_center.php and
 * lists name, address and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class EntertainmentCenter extends DirectoryList {
    public EntertainmentCenter() {
        super(R.layout.activity_entertainment_center, "বিনোদন কেন্দ্র", "app/entertainment_center.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
