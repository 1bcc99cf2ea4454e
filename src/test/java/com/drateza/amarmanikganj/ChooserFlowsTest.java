/*
 * Walks the home screen's teacher, electrician, pharmacy and journalist sections through their
 * chooser screens to the result lists. It checks each screen's heading, the request sent to the
 * backend, and the texts of the rows and detail dialog. Helpers open a section while signed in,
 * build list or grid rows through the view's adapter, click a view in a chosen row and follow the
 * screen that click starts. A list screen is read only after its list view turns visible, which
 * the tests take as the sign that the reply was handled.
 */
package com.drateza.amarmanikganj;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chooser screens that lead from the home screen to the teacher, electrician, pharmacy and
 * journalist lists: each choice must reach the list with the right request and heading.
 */
public class ChooserFlowsTest extends AppTest {
    /**
     * Upazilla grid entries in order, so grid indexes in the tests pick from this list; 0 is the
     * municipality and 2 is the one sent as ghior.
     */
    static final List<String> UPAZILLAS = asList("মানিকগঞ্জ পৌরসভা", "মানিকগঞ্জ সদর", "ঘিওর", "দৌলতপুর",
            "শিবালয়", "হরিরামপুর", "সিংগাইর", "সিংগাইর পৌরসভা", "সাটুরিয়া");
    /**
     * Two pharmacies: the first fills every field and the second only name and phone, so its row
     * yields just two texts because texts skips empty TextViews.
     */
    static final String SHOPS = "[{\"name\":\"মা ফার্মেসী\",\"occupation\":\"ঔষধ বিক্রেতা\",\"phone\":\"01711000001\","
            + "\"photo\":\"ma.jpg\",\"address\":\"নালী বাজার\",\"shop_owner\":\"আব্দুল করিম\","
            + "\"dealer_name\":\"স্কয়ার\",\"shopkeeper_name\":\"রাসেল\"},"
            + "{\"name\":\"সেবা ফার্মেসী\",\"occupation\":\"\",\"phone\":\"01711000002\",\"photo\":\"\","
            + "\"address\":\"\",\"shop_owner\":\"\",\"dealer_name\":\"\",\"shopkeeper_name\":\"\"}]";

    /** Starts the home screen signed in, clicks a section button and opens what it starts. */
    static Activity open(int button) throws Exception {
        // Stores an account first so MainActivity stays on the home screen instead of starting
        // sign-in.
        signIn();
        Activity main = start(MainActivity.class);
        // No looper idling is needed here; follow only reads the start the click recorded.
        main.findViewById(button).performClick();
        return follow(main);
    }

    static String heading(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.main_heading);
    }

    static List<View> items(Activity screen, int list) {
        AbsListView view = screen.findViewById(list);
        // Rows come from the adapter's getView, so they exist even though the list is never laid
        // out on screen.
        return rows(view.getAdapter(), view);
    }

    static List<String> names(Activity screen, int list) {
        List<String> names = new ArrayList<>();
        for (View item : items(screen, list)) {
            names.add(text(item, R.id.name));
        }
        return names;
    }

    /** Clicks a view of the i-th item of a list or grid and opens the screen it starts. */
    static Activity pick(Activity screen, int list, int i, int view) throws Exception {
        // Each call builds fresh rows; clicking the given child view fires that row's listener,
        // and follow opens the started screen with its extras.
        items(screen, list).get(i).findViewById(view).performClick();
        return follow(screen);
    }

    /** The rows of a list screen once its request has been answered. */
    static List<View> loaded(Activity screen) {
        // waitFor fails after about ten seconds if the list never becomes visible.
        waitFor(() -> screen.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        return items(screen, R.id.listview);
    }

    static List<String> dialogTexts() {
        // Collects the visible, non-empty texts of the most recent dialog, its close button
        // included.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void teachersOfACategoryAndUpazillaShowInAListAndADialog() throws Exception {
        answers.put("/app/teacher.php", "[{\"name\":\"করিম উদ্দিন\",\"institute_name\":\"ঘিওর সরকারি কলেজ\","
                + "\"subject\":\"গণিত\",\"address\":\"ঘিওর বাজার\",\"phone\":\"01712345678\"},"
                + "{\"name\":\"সালমা বেগম\",\"institute_name\":\"\",\"subject\":\"\",\"address\":\"\",\"phone\":\"01812345678\"}]");
        Activity categories = open(R.id.teacher);
        assertEquals(asList("প্রাথমিক বিদ্যালয়", "মাধ্যমিক বিদ্যালয়", "মাদ্রাসা", "কলেজ"), names(categories, R.id.listView));

        // Category index 3 leads to the request with category=collage checked below.
        Activity upazillas = pick(categories, R.id.listView, 3, R.id.name);
        assertEquals("কলেজ", heading(upazillas));
        assertEquals(UPAZILLAS, names(upazillas, R.id.gridView));

        Activity teachers = pick(upazillas, R.id.gridView, 2, R.id.lay_single);
        List<View> rows = loaded(teachers);
        // Upazilla index 2 becomes upazilla_english_name=ghior in the query.
        assertTrue(asked.toString(), asked.contains("/app/teacher.php?category=collage&upazilla_english_name=ghior"));
        assertEquals(asList("করিম উদ্দিন", "ঘিওর সরকারি কলেজ", "01712345678"), texts(rows.get(0)));
        // The second teacher's empty institute is skipped, leaving only name and phone.
        assertEquals(asList("সালমা বেগম", "01812345678"), texts(rows.get(1)));

        rows.get(0).findViewById(R.id.main_lay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog places the chosen upazilla between the address and the phone.
        assertEquals(asList("করিম উদ্দিন", "ঘিওর সরকারি কলেজ", "গণিত", "ঘিওর বাজার", "ঘিওর", "01712345678", "বন্ধ করুন"),
                dialogTexts());
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());

        rows.get(1).findViewById(R.id.main_lay).performClick();
        assertEquals(asList("সালমা বেগম", "ঘিওর", "01812345678", "বন্ধ করুন"), dialogTexts());
    }

    @Test
    public void electriciansOfAnUpazillaShowInAList() throws Exception {
        answers.put("/app/ac_mechanic.php", "[{\"name\":\"রফিক ইলেকট্রিক\",\"phone\":\"01911111111\",\"address\":\"আরিচা ঘাট\"}]");
        Activity upazillas = open(R.id.electrician);
        assertEquals("পেশাজীবি", heading(upazillas));

        // Grid index 4 sends upazilla=shibaloy, and the heading joins section and upazilla with >.
        Activity mechanics = pick(upazillas, R.id.gridView, 4, R.id.lay_single);
        List<View> rows = loaded(mechanics);
        assertTrue(asked.toString(), asked.contains("/app/ac_mechanic.php?upazilla=shibaloy"));
        assertEquals("পেশাজীবি>শিবালয়", heading(mechanics));
        assertEquals(asList("রফিক ইলেকট্রিক", "আরিচা ঘাট", "01911111111"), texts(rows.get(0)));
    }

    @Test
    public void pharmaciesOfAUnionShowInAList() throws Exception {
        answers.put("/app/technician_shop_section.php", SHOPS);
        Activity upazillas = open(R.id.pharmacy);
        assertEquals("ব্যবসা প্রতিষ্ঠান", heading(upazillas));

        Activity unions = pick(upazillas, R.id.gridView, 2, R.id.lay_single);
        // A non-municipal upazilla in the pharmacy section opens a union grid listing its seven
        // unions.
        assertEquals("ঘিওর > ইউনিয়ন সিলেক্ট করুন", heading(unions));
        assertEquals(asList("পয়লা", "সিংজুড়ী", "বালিয়াখোড়া", "ঘিওর", "বড়টিয়া", "বানিয়াজুড়ী", "নালী"),
                names(unions, R.id.gridView));

        // Union index 6 sends union_english_name=nali, and the heading gains both upazilla and
        // union.
        Activity shops = pick(unions, R.id.gridView, 6, R.id.lay_single);
        List<View> rows = loaded(shops);
        assertTrue(asked.toString(), asked.contains("/app/technician_shop_section.php?s_type=pharmacy&union_english_name=nali"));
        assertEquals("ব্যবসা প্রতিষ্ঠান>ঘিওর>নালী", heading(shops));
        assertEquals(asList("মা ফার্মেসী", "ঔষধ বিক্রেতা", "নালী বাজার", "আব্দুল করিম", "স্কয়ার", "রাসেল", "01711000001"),
                texts(rows.get(0)));
        assertEquals(asList("সেবা ফার্মেসী", "01711000002"), texts(rows.get(1)));
    }

    @Test
    public void aMunicipalityHasNoUnionsSoItsPharmaciesOpenStraightAway() throws Exception {
        answers.put("/app/technician_shop_section.php", SHOPS);
        // Index 0 is the municipality, which skips the union grid and opens the shop list
        // directly, posting a union name that covers the whole municipality.
        Activity shops = pick(open(R.id.pharmacy), R.id.gridView, 0, R.id.lay_single);
        assertEquals(TechnicianShpoSection.class, shops.getClass());
        assertEquals(2, loaded(shops).size());
        assertTrue(asked.toString(),
                asked.contains("/app/technician_shop_section.php?s_type=pharmacy&union_english_name=manikganj_pourosova"));
        assertEquals("ব্যবসা প্রতিষ্ঠান>মানিকগঞ্জ পৌরসভা", heading(shops));
    }

    @Test
    public void journalistsOfAMediaTypeAndUpazillaShowInAList() throws Exception {
        answers.put("/app/journalist.php", "[{\"name\":\"আনিসুর রহমান\",\"phone\":\"01555000001\",\"photo\":\"a.jpg\","
                + "\"channel_name\":\"চ্যানেল আই\"},{\"name\":\"মিজানুর রহমান\",\"phone\":\"01555000002\",\"photo\":\"\",\"channel_name\":\"\"}]");
        Activity types = open(R.id.journalist);
        assertEquals("সাংবাদিক", heading(types));
        assertEquals(asList("পত্রিকা", "টেলিভিশন", "অনলাইন"), names(types, R.id.listView));

        // Media index 1 sends jour_type=Television, and upazilla index 1 sends
        // upazilla_id=manikganj_sadar.
        Activity upazillas = pick(types, R.id.listView, 1, R.id.name);
        assertEquals("টেলিভিশন", heading(upazillas));

        Activity journalists = pick(upazillas, R.id.gridView, 1, R.id.lay_single);
        List<View> rows = loaded(journalists);
        assertTrue(asked.toString(), asked.contains("/app/journalist.php?jour_type=Television&upazilla_id=manikganj_sadar"));
        assertEquals("সাংবাদিক>টেলিভিশন>মানিকগঞ্জ সদর", heading(journalists));
        assertEquals(asList("আনিসুর রহমান", "চ্যানেল আই", "01555000001"), texts(rows.get(0)));
        assertEquals(asList("মিজানুর রহমান", "01555000002"), texts(rows.get(1)));
    }

    @Test
    public void eachMediaLabelAsksForItsJourType() throws Exception {
        // Maps each media label to the jour_type value it must send.
        Map<String, String> jourTypes = Map.of("পত্রিকা", "Paper", "টেলিভিশন", "Television", "অনলাইন", "Online");
        Activity types = open(R.id.journalist);
        List<View> labels = items(types, R.id.listView);
        // Together with the non-null lookup below, the equal sizes mean no media type is missing
        // from the screen.
        assertEquals(jourTypes.size(), labels.size());
        for (View label : labels) {
            String jourType = jourTypes.get(text(label, R.id.name));
            assertNotNull(text(label, R.id.name), jourType);
            label.findViewById(R.id.name).performClick();
            // Follows the types screen's latest start, then picks upazilla index 2, which must
            // post with upazilla_id=ghior.
            pick(follow(types), R.id.gridView, 2, R.id.lay_single);
            // Waiting on the request is the whole check, since nothing on the list screen is
            // asserted.
            waitFor(() -> asked.contains("/app/journalist.php?jour_type=" + jourType + "&upazilla_id=ghior"));
        }
    }

    @Test
    public void theUnionGridFollowsTheUpazilla() {
        // Each row is English name, Bengali name and expected union count; an upazilla with no
        // unions must produce an empty grid.
        String[][] upazillas = {{"manikganj_sadar", "মানিকগঞ্জ সদর", "10"}, {"ghior", "ঘিওর", "7"},
                {"doulotpur", "দৌলতপুর", "8"}, {"shibaloy", "শিবালয়", "7"}, {"horirampur", "হরিরামপুর", "13"},
                {"shingair", "সিংগাইর", "11"}, {"saturia", "সাটুরিয়া", "9"}, {"dhaka", "ঢাকা", "0"}};
        for (String[] upazilla : upazillas) {
            // Builds the extras AllUnion reads directly, so no chooser screens are needed.
            Intent intent = new Intent(context(), AllUnion.class).putExtra("s_type", "pharmacy")
                    .putExtra("type_bd_name", "ব্যবসা প্রতিষ্ঠান").putExtra("upazilla_name", upazilla[1])
                    .putExtra("upazilla_english_name", upazilla[0]);
            AllUnion unions = start(AllUnion.class, intent);
            // The English name is the message, so a failure names the upazilla.
            assertEquals(upazilla[0], Integer.parseInt(upazilla[2]), items(unions, R.id.gridView).size());
        }
    }
}
