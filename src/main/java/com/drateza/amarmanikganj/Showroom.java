/*
 * Configures DirectoryList for showrooms: it fetches app/showroom.php and lists name, address and
 * a dialable phone.
 */
package com.drateza.amarmanikganj;

public class Showroom extends DirectoryList {
    public Showroom() {
        super(R.layout.activity_showroom, "শোরুম", "app/showroom.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
