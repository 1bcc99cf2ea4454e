/*
 * Checks the list screens opened from MainActivity's sections against table rows. Each table row
 * holds the section button, an optional grid tile, the request path, the expected heading, the
 * answer body, and each list row's expected texts. Searchable rows add a query and the names it
 * should keep. `checkRows` walks a table: it answers only that row's path, opens the screen
 * through `open`, waits in `loaded`, and compares the heading and the joined row texts. The search
 * test reuses the same setup and drives the SearchView. `checkToast` covers empty and failed
 * answers.
 */
package com.drateza.amarmanikganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The list screens opened from MainActivity's sections: their rows as the backend answers them,
 * the search boxes of the searchable ones, and the toasts of an empty or failed answer.
 */
public class ListScreensTest extends AppTest {

    /**
     * These toasts are compared after `toast()` normalizes the text.
     */
    static final String EMPTY = "এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ";
    static final String FAILED = "ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ";
    static final String NOT_FOUND = "খুঁজে পাওয়া যায়নি !";

    /**
     * Key lists shared by several table rows; `json` pairs them with the "|"-split values in
     * order.
     */
    static final String PLACE = "name,address,phone";
    static final String OFFICER = "name,designation,phone";

    /** Section button, tile (-1: none), path, heading, answer, and each row's shown texts. */
    static final Object[][] DIRECTORIES = {
            {R.id.emergency_number, -1, "/app/emergency_number.php", "জরুরি নম্বর",
                    json("title,number", "জাতীয় জরুরি সেবা|999"), new String[]{"জাতীয় জরুরি সেবা|999"}},
            {R.id.showRoom, -1, "/app/showroom.php", "শোরুম",
                    json(PLACE, "ওয়ালটন প্লাজা|শহীদ রফিক সড়ক|01711000001"), new String[]{"ওয়ালটন প্লাজা|শহীদ রফিক সড়ক|01711000001"}},
            {R.id.kinderGarden, -1, "/app/kinder_garten.php", "কিন্ডারগার্টেন",
                    json(PLACE, "আইডিয়াল কিন্ডারগার্টেন|গঙ্গাধরপট্টি|01711000002"), new String[]{"আইডিয়াল কিন্ডারগার্টেন|গঙ্গাধরপট্টি|01711000002"}},
            {R.id.binodonKendro, -1, "/app/entertainment_center.php", "বিনোদন কেন্দ্র",
                    json(PLACE, "তেওতা জমিদার বাড়ি|শিবালয়|01711000003"), new String[]{"তেওতা জমিদার বাড়ি|শিবালয়|01711000003"}},
            {R.id.shilpoSahitto, -1, "/app/art_lit.php", "শিল্প ও সাহিত্য",
                    json(PLACE, "জেলা শিল্পকলা একাডেমি|সেওতা|01711000004"), new String[]{"জেলা শিল্পকলা একাডেমি|সেওতা|01711000004"}},
            {R.id.police_em, -1, "/app/police_station.php", "পুলিশ",
                    json("name,officer_name,address,phone", "ঘিওর থানা|ওসি মো. কামাল|ঘিওর|01320000001", "সাটুরিয়া থানা||সাটুরিয়া|01320000002"),
                    new String[]{"ঘিওর থানা|ওসি মো. কামাল|ঘিওর|01320000001", "সাটুরিয়া থানা|সাটুরিয়া|01320000002"}},
            {R.id.fire_service, -1, "/app/fire_service.php", "ফায়ার সার্ভিস",
                    json(PLACE, "মানিকগঞ্জ ফায়ার স্টেশন|বেউথা রোড|01730000001"), new String[]{"মানিকগঞ্জ ফায়ার স্টেশন|বেউথা রোড|01730000001"}},
            {R.id.ambulance, -1, "/app/ambulance.php", "অ্যাম্বুলেন্স",
                    json(PLACE, "সদর হাসপাতাল অ্যাম্বুলেন্স|সদর হাসপাতাল|01711000005"), new String[]{"সদর হাসপাতাল অ্যাম্বুলেন্স|সদর হাসপাতাল|01711000005"}},
            // The second doctor lacks a phone field and is dropped.
            {R.id.doctor, -1, "/app/doctor.php", "ডাক্তার",
                    json("name,designation,chamber_address,phone", "ডা. রফিকুল ইসলাম|মেডিসিন বিশেষজ্ঞ|জনসেবা ক্লিনিক|01711000006", "ডা. সেলিনা আক্তার|গাইনি|সেবা ক্লিনিক"),
                    new String[]{"ডা. রফিকুল ইসলাম|মেডিসিন বিশেষজ্ঞ|জনসেবা ক্লিনিক|01711000006"}},
            {R.id.nurse, -1, "/app/nurse.php", "নার্স",
                    json(PLACE, "শাহানা বেগম|দাশড়া|01711000007"), new String[]{"শাহানা বেগম|দাশড়া|01711000007"}},
            {R.id.gov_off, -1, "/app/gov_officer.php", "সরকারি কর্মকর্তা",
                    json(OFFICER, "মো. আব্দুল লতিফ|জেলা প্রশাসক|01711000008"), new String[]{"মো. আব্দুল লতিফ|জেলা প্রশাসক|01711000008"}},
            {R.id.people_rep, -1, "/app/people_representative.php", "জনপ্রতিনিধি",
                    json(OFFICER, "মো. জাহিদ আহমেদ|সংসদ সদস্য|01711000009"), new String[]{"মো. জাহিদ আহমেদ|সংসদ সদস্য|01711000009"}},
            {R.id.beauty_parlour, -1, "/app/beauty_parlour.php", "বিউটি পার্লার",
                    json(PLACE, "রূপকথা বিউটি পার্লার|পৌর মার্কেট|01711000010"), new String[]{"রূপকথা বিউটি পার্লার|পৌর মার্কেট|01711000010"}},
            {R.id.blood_donor, 2, "/app/blood_donor.php?group=b_p", "রক্তদাতা>B+",
                    json(PLACE, "সাকিব হাসান|বান্দুটিয়া|01811000001"), new String[]{"সাকিব হাসান|বান্দুটিয়া|01811000001"}},
    };

    /**
     * The same for the searchable screens, then a query, the names it keeps (case apart, it
     * matches the other rows only in fields the screen does not search).
     */
    static final Object[][] SEARCHABLE = {
            {R.id.busCounter, -1, "/app/bus_counter.php", "বাস কাউন্টার",
                    json(PLACE, "হানিফ এন্টারপ্রাইজ||01711000011", "SHUKHTARA Paribahan|জয়রা রোড|01711000012", "পদ্মা লাইন|Shukhtara মোড়|01711000013"),
                    new String[]{"হানিফ এন্টারপ্রাইজ|01711000011", "SHUKHTARA Paribahan|জয়রা রোড|01711000012", "পদ্মা লাইন|Shukhtara মোড়|01711000013"},
                    "shukhtara", Arrays.asList("SHUKHTARA Paribahan", "পদ্মা লাইন")},
            {R.id.rentACar, -1, "/app/rent_a_car.php", "রেন্ট এ কার",
                    json(PLACE, "Manikganj RENT A CAR|বেউথা রোড|01711000014", "সুমন কার হাউস|Rent House, গড়পাড়া|01711000015", "শাহীন ট্রাভেলস|পৌর মার্কেট|01711000016"),
                    new String[]{"Manikganj RENT A CAR|বেউথা রোড|01711000014", "সুমন কার হাউস|Rent House, গড়পাড়া|01711000015", "শাহীন ট্রাভেলস|পৌর মার্কেট|01711000016"},
                    "rent", Arrays.asList("Manikganj RENT A CAR", "সুমন কার হাউস")},
            {R.id.itService, -1, "/app/it_service.php", "আইটি সার্ভিস",
                    json(PLACE, "Bijoy NET|খালপাড়|01711000017", "কম্পিউটার হাট|Net Plaza, শহীদ রফিক সড়ক|01711000018", "ডিজিটাল সেন্টার|সেওতা|01711000019"),
                    new String[]{"Bijoy NET|খালপাড়|01711000017", "কম্পিউটার হাট|Net Plaza, শহীদ রফিক সড়ক|01711000018", "ডিজিটাল সেন্টার|সেওতা|01711000019"},
                    "net", Arrays.asList("Bijoy NET", "কম্পিউটার হাট")},
            {R.id.courierService, -1, "/app/courier_service.php", "কুরিয়ার সার্ভিস",
                    json("company_name,branch_name,address,phone", "SA PARIBAHAN|মানিকগঞ্জ শাখা|শহীদ মিনার রোড|01711000020",
                            "সুন্দরবন কুরিয়ার|Paribahan মোড় শাখা|বাসস্ট্যান্ড|01711000021", "জননী কুরিয়ার||Paribahan road|01711000022"),
                    new String[]{"SA PARIBAHAN|মানিকগঞ্জ শাখা|শহীদ মিনার রোড|01711000020",
                            "সুন্দরবন কুরিয়ার|Paribahan মোড় শাখা|বাসস্ট্যান্ড|01711000021", "জননী কুরিয়ার|Paribahan road|01711000022"},
                    "paribahan", Arrays.asList("SA PARIBAHAN", "সুন্দরবন কুরিয়ার")},
            {R.id.homemade, -1, "/app/homemade_food.php", "হোমমেড খাবার",
                    json("shop_name,phone,address,shop_owner,product", "Pitha Ghor|01711000023|পশ্চিম দাশড়া|নাসরিন আক্তার|ভাপা পিঠা",
                            "মায়ের রান্না|01711000024|Pitha পট্টি|রোকসানা বেগম|PITHA ও বিরিয়ানি"),
                    new String[]{"Pitha Ghor|পশ্চিম দাশড়া|নাসরিন আক্তার|ভাপা পিঠা|01711000023",
                            "মায়ের রান্না|Pitha পট্টি|রোকসানা বেগম|PITHA ও বিরিয়ানি|01711000024"},
                    "pitha", Arrays.asList("Pitha Ghor")},
            {R.id.advocate, -1, "/app/advocate.php", "উকিল",
                    json("name,phone,photo,address,upazilla_name", "অ্যাড. কামরুল হাসান|01711000025|kamrul.jpg|জজ কোর্ট|ঘিওর",
                            "ঘিওর ল' চেম্বার|01711000026|chamber.jpg|ঘিওর বাজার|সিংগাইর"),
                    new String[]{"অ্যাড. কামরুল হাসান|জজ কোর্ট|ঘিওর,মানিকগঞ্জ|01711000025",
                            "ঘিওর ল' চেম্বার|ঘিওর বাজার|সিংগাইর,মানিকগঞ্জ|01711000026"},
                    "ঘিওর", Arrays.asList("অ্যাড. কামরুল হাসান")},
            {R.id.hospital, 1, "/app/hospital.php?category=nongov", "বেসরকারি হাসপাতাল",
                    json(PLACE, "CARE Hospital|বেউথা|01711000027", "জনসেবা ক্লিনিক|Care মোড়|01711000028"),
                    new String[]{"CARE Hospital|বেউথা|01711000027", "জনসেবা ক্লিনিক|Care মোড়|01711000028"},
                    "care", Arrays.asList("CARE Hospital")},
    };

    /** A JSON array of rows with the given keys, each row's values split on "|"; a short row lacks the last keys. */
    static String json(String keys, String... rows) {
        // A row with more values than keys would index past `k`; a row with fewer values just
        // omits the trailing keys.
        String[] k = keys.split(",");
        List<String> objects = new ArrayList<>();
        for (String row : rows) {
            // The -1 limit keeps empty fields, so "x||1" under PLACE gives name "x", address ""
            // and phone "1". Without it, a trailing empty value would vanish and its key would
            // drop.
            String[] v = row.split("\\|", -1);
            List<String> pairs = new ArrayList<>();
            for (int i = 0; i < v.length; i++) {
                // Values are inserted unescaped, so table data must contain no quotes or
                // backslashes.
                pairs.add("\"" + k[i] + "\":\"" + v[i] + "\"");
            }
            objects.add("{" + String.join(",", pairs) + "}");
        }
        return "[" + String.join(",", objects) + "]";
    }

    /** Signed in, clicks a section of MainActivity, follows it, and the tile if there is one. */
    static Activity open(int button, int tile) throws Exception {
        signIn();
        // Every call signs in and starts a fresh MainActivity, so the screens of a table never
        // share one home screen.
        Activity main = start(MainActivity.class);
        main.findViewById(button).performClick();
        Activity screen = follow(main);
        // Tile -1 means the section opens the list directly. Otherwise the tile is the grid
        // adapter position, for example tile 2 for blood donors, whose expected path carries
        // group=b_p.
        if (tile >= 0) {
            GridView grid = screen.findViewById(R.id.gridView);
            // Builds the tile's view from the adapter rather than reading it from the laid-out
            // grid, then clicks its lay_single child.
            grid.getAdapter().getView(tile, null, grid).findViewById(R.id.lay_single).performClick();
            screen = follow(screen);
        }
        return screen;
    }

    static ListView loaded(Activity screen) {
        ListView list = screen.findViewById(R.id.listview);
        // The list turns VISIBLE only after a non-empty answer; an empty or failed answer leaves
        // it GONE, as `checkToast` asserts.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** Each row's shown texts joined by "|". */
    static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(list.getAdapter(), list)) {
            // The expected table strings omit empty fields. For example, a police row sent with an
            // empty officer name has four values but shows three texts.
            shown.add(String.join("|", texts(row)));
        }
        return shown;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list.getAdapter(), list)) {
            // The first shown text of each row is its name, which is what the search checks
            // compare.
            names.add(texts(row).get(0));
        }
        return names;
    }

    /** Opens each screen of the table and checks its rows; returns the last one. */
    Activity checkRows(Object[][] table) throws Exception {
        // Stays null if the table is empty.
        Activity list = null;
        for (Object[] screen : table) {
            // Clearing first means only this row's path answers, so a screen that requests the
            // wrong path finds nothing and the wait fails.
            answers.clear();
            answers.put((String) screen[2], (String) screen[4]);
            list = open((int) screen[0], (int) screen[1]);
            ListView listview = loaded(list);
            // The path is the assertion message, naming the screen that failed.
            assertEquals((String) screen[2], screen[3], text(list.getWindow().getDecorView(), R.id.main_heading));
            assertEquals((String) screen[2], Arrays.asList((String[]) screen[5]), shown(listview));
            // The progress bar must be hidden once rows are shown.
            assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
        }
        return list;
    }

    @Test
    public void everyDirectoryListShowsTheRowsItsPathAnswers() throws Exception {
        // DIRECTORIES ends with the blood donor row, so the activity returned is that donor list.
        Activity donors = checkRows(DIRECTORIES);

        ListView list = donors.findViewById(R.id.listview);
        // The first row's call button starts ACTION_DIAL with "tel:" followed by that row's phone.
        list.getAdapter().getView(0, null, list).findViewById(R.id.call_button).performClick();
        Intent dial = started(donors);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01811000001", dial.getDataString());
    }

    @Test
    public void everySearchableScreenShowsTheRowsItsPathAnswers() throws Exception {
        checkRows(SEARCHABLE);
    }

    @Test
    public void searchKeepsTheRowsWhoseSearchedFieldsMatch() throws Exception {
        for (Object[] screen : SEARCHABLE) {
            answers.clear();
            answers.put((String) screen[2], (String) screen[4]);
            Activity activity = open((int) screen[0], (int) screen[1]);
            ListView list = loaded(activity);
            SearchView search = activity.findViewById(R.id.searchView);
            List<String> all = names(list);

            // Submit is false, so filtering runs on the text change alone. The query matches
            // regardless of case, but only in the fields the screen searches; for homemade food,
            // "pitha" keeps only the shop with it in its name, though the other row has it in its
            // address and product.
            search.setQuery((String) screen[6], false);
            assertEquals((String) screen[2], screen[7], names(list));

            ShadowToast.reset();
            // A query that matches nothing toasts NOT_FOUND and leaves the previous filtered rows
            // in place, as the next assertion shows.
            search.setQuery("xyz", false);
            assertEquals((String) screen[2], NOT_FOUND, toast());
            assertEquals((String) screen[2], screen[7], names(list));

            // An empty query restores every row, and the adapter count must equal the table's row
            // count.
            search.setQuery("", false);
            assertEquals((String) screen[2], all, names(list));
            assertEquals(((String[]) screen[5]).length, list.getAdapter().getCount());
        }
    }

    /**
     * The latest toast as a person reads it: ItService writes "য়" as U+09DF where the other
     * screens write U+09AF U+09BC, which looks the same.
     */
    static String toast() {
        // Normalizing gives both spellings of that letter one form, so the constants match either
        // screen's toast.
        return Normalizer.normalize(ShadowToast.getTextOfLatestToast(), Normalizer.Form.NFC);
    }

    /** Opens the screen against the current answers and checks the toast it ends with. */
    static void checkToast(int button, String toast) throws Exception {
        // Resets first so the wait below sees this screen's toast and not an earlier one.
        ShadowToast.reset();
        Activity screen = open(button, -1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, toast());
        // After an empty or failed answer, both the list and the progress bar stay GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aListThatAnswersNothingOrFailsShowsItsToast() throws Exception {
        // An empty JSON array counts as no rows and should give EMPTY.
        answers.put("/app/nurse.php", "[]");
        answers.put("/app/courier_service.php", "[]");
        checkToast(R.id.nurse, EMPTY);
        checkToast(R.id.courierService, EMPTY);

        // With no answers, the same two paths now fail and should give FAILED.
        answers.clear();
        checkToast(R.id.nurse, FAILED);
        checkToast(R.id.courierService, FAILED);
        // Shows the failure came from the paths the screens actually requested.
        assertTrue(asked.contains("/app/nurse.php"));
        assertTrue(asked.contains("/app/courier_service.php"));
    }
}
