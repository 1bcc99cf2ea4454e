/*
 * Configures DirectoryList for kindergartens: it fetches app/kinder_garten.php and lists name,
 * address and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class KinderGarten extends DirectoryList {
    public KinderGarten() {
        super(R.layout.activity_kinder_garten, "কিন্ডারগার্টেন", "app/kinder_garten.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
