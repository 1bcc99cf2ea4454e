/*
 * Configures DirectoryList for beauty parlours: it fetches app/beauty_parlour.php and lists name,
 * address and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class BeautiParlour extends DirectoryList {
    public BeautiParlour() {
        super(R.layout.activity_beauti_parlour, "বিউটি পার্লার", "app/beauty_parlour.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
