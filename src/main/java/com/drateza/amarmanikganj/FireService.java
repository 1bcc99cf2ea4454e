/*
 * Configures DirectoryList for fire service stations: it fetches app/fire_service.php and lists
 * name, address and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class FireService extends DirectoryList {
    public FireService() {
        super(R.layout.activity_fire_service, "ফায়ার সার্ভিস", "app/fire_service.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
