/*
 * Configures DirectoryList for art and literature: it fetches app/art_lit.php and lists name,
 * address and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class ArtLitCategory extends DirectoryList {
    public ArtLitCategory() {
        super(R.layout.activity_art_lit_category, "শিল্প ও সাহিত্য", "app/art_lit.php", R.layout.regular_item,
                new String[]{"name", "address", "phone"}, new int[]{R.id.name, R.id.address, R.id.phone});
    }
}
