/*
 * Configures DirectoryList for ambulances: it fetches app/ambulance.php and lists name, address
 * and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class Ambulance extends DirectoryList {
    public Ambulance() {
        super(R.layout.activity_ambulance, "অ্যাম্বুলেন্স", "app/ambulance.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
