/*
 * Drives the signed-in home screen, the News screen with its two tabs, and the Job screen under
 * Robolectric. Each test puts canned bodies into `answers` by request path, then clicks through
 * the UI and checks what the screens show, which intents they start and which toasts they raise.
 * The static helpers at the top sign in and start the home screen, follow a button to the screen
 * it opens, and wait for a news tab's list to fill. Checks that something happened poll with
 * `waitFor`. Checks that nothing happened first wait for `volleyDone` and then idle the main
 * looper, so that late Volley callbacks have already run.
 */
package com.drateza.amarmanikganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeNewsJobTest extends AppTest {

    /** The news fragments' error toast, as their source spells it. */
    static final String TRY_AGAIN = "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";

    /**
     * One news-details object for id 21 with an empty thumbnail; the details test wraps it in an
     * array and checks that its date, time and views appear in the dateTime line.
     */
    static final String DETAILS = "{\"id\":\"21\",\"headline_text\":\"হরিরামপুরে বৈশাখী মেলা\",\"thumbnail\":\"\","
            + "\"news_details\":\"মেলায় হাজারো মানুষের ভিড়।\",\"views\":\"10\",\"create_time\":\"10:30 AM\",\"create_date\":\"2024-04-14\"}";

    static Activity home() {
        // Signs in before MainActivity starts, so the screen comes up in the signed-in state the
        // headline and ad tests expect.
        signIn();
        return start(MainActivity.class);
    }

    /** Clicks a button on the home screen and starts the screen it opens. */
    static Activity open(Activity home, int button) throws ClassNotFoundException {
        home.findViewById(button).performClick();
        // `follow` builds the activity the click started; it is the call behind the declared
        // `ClassNotFoundException`.
        return follow(home);
    }

    /** The list of the news tab shown now, once it is filled. */
    static ListView newsList(Activity news, Class<? extends Fragment> tab) {
        // The class check keeps this from matching the previous tab's fragment right after a tab
        // switch, and the list turning VISIBLE is what marks it as filled.
        waitFor(() -> {
            Fragment shown = ((News) news).getSupportFragmentManager().findFragmentById(R.id.framelayout);
            return tab.isInstance(shown) && shown.getView() != null
                    && shown.getView().findViewById(R.id.listview).getVisibility() == View.VISIBLE;
        });
        // Repeats the lookup once the wait passes, so it returns the list of the fragment that
        // passed the check.
        return ((News) news).getSupportFragmentManager().findFragmentById(R.id.framelayout).getView().findViewById(R.id.listview);
    }

    static String row(String id, String headline, String details, String link) {
        // Values are spliced in unescaped, so they must hold no quote or backslash; an empty link
        // is still sent as a key with an empty string.
        return "{\"id\":\"" + id + "\",\"headline_text\":\"" + headline + "\",\"news_details\":\"" + details + "\",\"khobor_link\":\"" + link + "\"}";
    }

    /** True once no Volley network thread is busy, so every answer the app got is posted to the main looper. */
    static boolean volleyDone() {
        // Idle dispatchers block on their request queue and so are not RUNNABLE. Only a dispatcher
        // still handling a request keeps this false.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher && thread.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void signedInHomeShowsHeadlineAndOpensAdLink() {
        // The headline path answers plain text, not JSON.
        answers.put("/app/marquee_headline_news.php?u_id=7", "মানিকগঞ্জে নতুন সেতু খুলছে");
        // The first ad link has a scheme and the second has none; the end of the test clicks the
        // second to cover a link no activity resolves.
        answers.put("/app/local_ad_home.php?req_position=home",
                "[{\"position\":\"home_1\",\"photo\":\"ad1.jpg\",\"go_to_link\":\"https://shop.example.com/offer\"},"
                + "{\"position\":\"home_2\",\"photo\":\"ad2.jpg\",\"go_to_link\":\"shop.example.com/offer\"}]");
        Activity main = home();
        View marquee = main.findViewById(R.id.marquee_linerL);
        View ad = main.findViewById(R.id.local_adv_home_1);
        // The headline and ad requests answer independently, so the wait covers both before any
        // assertion.
        waitFor(() -> marquee.getVisibility() == View.VISIBLE && main.findViewById(R.id.local_adv_home_2).getVisibility() == View.VISIBLE);

        assertEquals("মানিকগঞ্জে নতুন সেতু খুলছে", text(main.getWindow().getDecorView(), R.id.marquee_text));
        // The headline is also saved under the "lastnews" preference.
        assertEquals("মানিকগঞ্জে নতুন সেতু খুলছে", pref("lastnews"));
        ad.performClick();
        Intent intent = started(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://shop.example.com/offer", intent.getDataString());

        // A link that no app opens leaves the home screen as it is.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.local_adv_home_2).performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void adRowsFillTheSlotsTheyNameAndSkipIncompleteRows() {
        // The first row has no go_to_link and is expected to be skipped, so home_2 stays GONE. The
        // second row names two slots, comma-separated, and should fill both.
        answers.put("/app/local_ad_home.php", "["
                + "{\"position\":\"home_2\",\"photo\":\"ad2.jpg\"},"
                + "{\"position\":\"home_1,home_3\",\"photo\":\"ad1.jpg\",\"go_to_link\":\"\"}]");
        Activity main = home();
        waitFor(() -> main.findViewById(R.id.local_adv_home_1).getVisibility() == View.VISIBLE);

        for (int slot : new int[] {R.id.local_adv_home_1, R.id.local_adv_home_3}) {
            assertEquals(View.VISIBLE, main.findViewById(slot).getVisibility());
            // An empty go_to_link leaves a filled slot without a click listener.
            assertFalse(main.findViewById(slot).hasOnClickListeners());
        }
        assertEquals(View.GONE, main.findViewById(R.id.local_adv_home_2).getVisibility());
        // No row names home_4, so it stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.local_adv_home_4).getVisibility());
    }

    @Test
    public void failedHeadlineAndAdRequestsChangeNothing() {
        // No answers are put, so every request this screen makes fails.
        Activity main = home();
        // Waits until both home requests were sent and no dispatcher is busy, then idles the
        // looper so the error callbacks run before the "nothing changed" checks.
        waitFor(() -> asked.size() >= 2 && volleyDone());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(asked.contains("/app/marquee_headline_news.php?u_id=7"));
        assertEquals(View.GONE, main.findViewById(R.id.marquee_linerL).getVisibility());
        assertEquals("", pref("lastnews"));
        for (int slot : new int[] {R.id.local_adv_home_1, R.id.local_adv_home_2, R.id.local_adv_home_3, R.id.local_adv_home_4}) {
            assertEquals(View.GONE, main.findViewById(slot).getVisibility());
        }
    }

    @Test
    public void eachSectionButtonOpensItsScreen() {
        Activity main = home();
        // Pairs each button with the activity it must open. Electrician and pharmacy both open
        // AllUpazilla and differ only in the extras checked below.
        Object[][] table = {
                {R.id.emergency_number, EmergencyNumber.class}, {R.id.police_em, PoliceStationCategory.class},
                {R.id.fire_service, FireService.class}, {R.id.hospital, Hospital.class},
                {R.id.ambulance, Ambulance.class}, {R.id.doctor, Doctor.class},
                {R.id.showRoom, Showroom.class}, {R.id.busCounter, BusCounter.class},
                {R.id.rentACar, RentACar.class}, {R.id.itService, ItService.class},
                {R.id.courierService, CourierService.class}, {R.id.nurse, Nurse.class},
                {R.id.kinderGarden, KinderGarten.class}, {R.id.teacher, TeacherCategory.class},
                {R.id.shilpoSahitto, ArtLitCategory.class}, {R.id.binodonKendro, EntertainmentCenter.class},
                {R.id.advocate, Advocate.class}, {R.id.news, News.class}, {R.id.job, Job.class},
                {R.id.blood_donor, BloodGroupCategory.class}, {R.id.journalist, JournalistSubCategory.class},
                {R.id.gov_off, GoOfficerCategory.class}, {R.id.people_rep, PeopleRepresentative.class},
                {R.id.electrician, AllUpazilla.class}, {R.id.pharmacy, AllUpazilla.class},
                {R.id.beauty_parlour, BeautiParlour.class}, {R.id.homemade, HomemadeFood.class},
                {R.id.menu_button, Menu.class}, {R.id.profileBtn, Profile.class}};
        for (Object[] entry : table) {
            int button = (Integer) entry[0];
            main.findViewById(button).performClick();
            Intent intent = started(main);
            // The button's resource name is the assertion message, so a failure names the button.
            assertEquals(main.getResources().getResourceEntryName(button),
                    ((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (button == R.id.electrician) {
                assertEquals("electrician", intent.getStringExtra("s_type"));
                assertEquals("পেশাজীবি", intent.getStringExtra("type_bd_name"));
            } else if (button == R.id.pharmacy) {
                assertEquals("pharmacy", intent.getStringExtra("s_type"));
                assertEquals("ব্যবসা প্রতিষ্ঠান", intent.getStringExtra("type_bd_name"));
            }
        }
    }

    @Test
    public void newsListsRecentThenPopularAndShowsDetails() throws Exception {
        // The second recent row has a link but no details; this test only reads the rows and does
        // not click them.
        answers.put("/app/news.php?type=recent", "[" + row("11", "মানিকগঞ্জে নতুন সেতু", "সেতুর কাজ শেষ।", "") + ","
                + row("12", "ঘিওরে বন্যা", "", "https://khobor.example.com/12") + "]");
        answers.put("/app/news.php?type=popular", "[" + row("21", "হরিরামপুরে বৈশাখী মেলা", "মেলায় ভিড়।", "") + "]");
        answers.put("/app/news_details.php?news_id=21", "[" + DETAILS + "]");
        Activity news = open(home(), R.id.news);

        ListView recent = newsList(news, NewsRecentFragment.class);
        List<View> rows = rows(recent.getAdapter(), recent);
        assertEquals(2, rows.size());
        // count_number shows each row's 1-based position in Bengali digits.
        assertEquals("১", text(rows.get(0), R.id.count_number));
        assertEquals("মানিকগঞ্জে নতুন সেতু", text(rows.get(0), R.id.headline_text));
        assertEquals("২", text(rows.get(1), R.id.count_number));
        assertEquals("ঘিওরে বন্যা", text(rows.get(1), R.id.headline_text));

        ((TabLayout) news.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ListView popular = newsList(news, NewsPopularFragment.class);
        rows = rows(popular.getAdapter(), popular);
        assertEquals(1, rows.size());
        assertEquals("হরিরামপুরে বৈশাখী মেলা", text(rows.get(0), R.id.headline_text));

        rows.get(0).findViewById(R.id.single_item).performClick();
        Activity details = follow(news);
        assertEquals(NewsDetails.class, details.getClass());
        // contentLayout turning visible marks the details answer as shown.
        waitFor(() -> details.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertTrue(asked.contains("/app/news_details.php?news_id=21"));
        assertEquals("হরিরামপুরে বৈশাখী মেলা", text(details.getWindow().getDecorView(), R.id.title));
        // The expected format is "Published: " then create_date, " ," then create_time, then " *
        // Views: " and views.
        assertEquals("Published: 2024-04-14 ,10:30 AM * Views: 10", text(details.getWindow().getDecorView(), R.id.dateTime));
        assertEquals("মেলায় হাজারো মানুষের ভিড়।", text(details.getWindow().getDecorView(), R.id.newsDetails));
    }

    @Test
    public void newsRowOpensLinkBeforeDetailsBeforeToastOnBothTabs() throws Exception {
        // The three rows cover the three click outcomes: a link with details, details without a
        // link, and neither.
        String list = "[" + row("31", "সিংগাইরে সড়ক সংস্কার", "সংস্কার চলছে।", "https://khobor.example.com/31") + ","
                + row("32", "সাটুরিয়ায় স্কুল উদ্বোধন", "নতুন স্কুল।", "") + ","
                + row("33", "দৌলতপুরে হাট", "", "") + "]";
        // One body answers both tabs' requests.
        answers.put("/app/news.php", list);
        Activity news = open(home(), R.id.news);
        for (Class<? extends Fragment> tab : List.of(NewsRecentFragment.class, NewsPopularFragment.class)) {
            if (tab == NewsPopularFragment.class) {
                ((TabLayout) news.findViewById(R.id.tabLayout)).getTabAt(1).select();
            }
            // A new view of the same fragment lists each headline once.
            newsList(news, tab);
            // Detaching and attaching with `commitNow` destroys and rebuilds the fragment's view
            // but keeps the instance. The count of 3 below shows the refill does not append to the
            // old rows, which would give 6.
            Fragment shown = ((News) news).getSupportFragmentManager().findFragmentById(R.id.framelayout);
            ((News) news).getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            ((News) news).getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
            ListView listview = newsList(news, tab);
            List<View> rows = rows(listview.getAdapter(), listview);
            assertEquals(3, rows.size());

            rows.get(0).findViewById(R.id.single_item).performClick();
            Intent intent = started(news);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // A row with a link opens the link with "?src=amarmanikganj" appended, even though it
            // also has details.
            assertEquals("https://khobor.example.com/31?src=amarmanikganj", intent.getDataString());

            rows.get(1).findViewById(R.id.single_item).performClick();
            intent = started(news);
            assertEquals(NewsDetails.class.getName(), intent.getComponent().getClassName());
            // A row with details but no link opens NewsDetails with its id in "rec_news_id".
            assertEquals("32", intent.getStringExtra("rec_news_id"));

            // Reset so the toast read below comes from this click alone.
            ShadowToast.reset();
            rows.get(2).findViewById(R.id.single_item).performClick();
            assertEquals("বিস্তারিত খবর নেই !", ShadowToast.getTextOfLatestToast());
            // A row with neither a link nor details starts nothing and only toasts.
            assertNull(shadowOf(news).getNextStartedActivity());
        }
    }

    @Test
    public void newsListFailureShowsToastOnBothTabs() throws Exception {
        // With no answers, the first tab's news request fails.
        Activity news = open(home(), R.id.news);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(TRY_AGAIN, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((TabLayout) news.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(TRY_AGAIN, ShadowToast.getTextOfLatestToast());

        // Tabs left before their request fails stay silent: only the one shown toasts.
        ShadowToast.reset();
        // Running pending transactions after each selection makes tabs 0, 1 and 0 each show in
        // turn, so three more requests go out. The test waits for all three to fail and then idles
        // the looper; only the tab left showing may toast, so exactly one toast is counted.
        int before = asked.size();
        for (int tab : new int[] {0, 1, 0}) {
            ((TabLayout) news.findViewById(R.id.tabLayout)).getTabAt(tab).select();
            ((News) news).getSupportFragmentManager().executePendingTransactions();
        }
        waitFor(() -> asked.size() == before + 3 && volleyDone() && ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void jobListOpensJobDetails() throws Exception {
        answers.put("/app/job.php", "["
                + "{\"id\":\"5\",\"title\":\"হিসাবরক্ষক\",\"company_name\":\"মানিকগঞ্জ ট্রেডার্স\",\"create_date\":\"2024-05-01\"},"
                + "{\"id\":\"6\",\"title\":\"বিক্রয় প্রতিনিধি\",\"company_name\":\"ঘিওর এন্টারপ্রাইজ\",\"create_date\":\"2024-05-03\"}]");
        answers.put("/app/job_details.php?job_id=6", "[{\"id\":\"6\",\"title\":\"বিক্রয় প্রতিনিধি\","
                + "\"company_name\":\"ঘিওর এন্টারপ্রাইজ\",\"details\":\"অভিজ্ঞতা দুই বছর।\",\"photo\":\"\","
                + "\"category\":\"বিক্রয়\",\"create_time\":\"09:00 AM\",\"create_date\":\"2024-05-03\"}]");
        Activity job = open(home(), R.id.job);
        ListView listview = job.findViewById(R.id.listview);
        waitFor(() -> listview.getVisibility() == View.VISIBLE);

        List<View> rows = rows(listview.getAdapter(), listview);
        assertEquals(2, rows.size());
        // Each row's texts are title, company name and create_date, in that order.
        assertEquals(List.of("হিসাবরক্ষক", "মানিকগঞ্জ ট্রেডার্স", "2024-05-01"), texts(rows.get(0)));
        assertEquals(List.of("বিক্রয় প্রতিনিধি", "ঘিওর এন্টারপ্রাইজ", "2024-05-03"), texts(rows.get(1)));

        rows.get(1).findViewById(R.id.single_item).performClick();
        Activity details = follow(job);
        assertEquals(JobDetails.class, details.getClass());
        // The clicked row's id reaches JobDetails as "rec_job_id", which becomes the job_id of the
        // details request.
        assertEquals("6", details.getIntent().getStringExtra("rec_job_id"));
        waitFor(() -> details.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertTrue(asked.contains("/app/job_details.php?job_id=6"));
        assertEquals("বিক্রয় প্রতিনিধি", text(details.getWindow().getDecorView(), R.id.title));
        // Unlike news, the job dateTime line has no views part.
        assertEquals("Published: 2024-05-03 ,09:00 AM", text(details.getWindow().getDecorView(), R.id.dateTime));
        assertEquals("অভিজ্ঞতা দুই বছর।", text(details.getWindow().getDecorView(), R.id.jobDetails));
    }

    @Test
    public void jobListToastsWhenEmptyOrFailed() throws Exception {
        Activity main = home();
        // Put after the home screen starts, so only the job request gets it. The row lacks
        // create_date, and the screen treats that as empty: it shows the empty toast and keeps the
        // list GONE.
        answers.put("/app/job.php", "[{\"id\":\"5\",\"title\":\"হিসাবরক্ষক\",\"company_name\":\"মানিকগঞ্জ ট্রেডার্স\"}]");
        Activity job = open(main, R.id.job);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("এখনো যুক্ত করা হয়নি! আবার চেষ্টা করুন ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, job.findViewById(R.id.listview).getVisibility());

        ShadowToast.reset();
        // With no answers, job.php fails; reopening from the same home screen then gives the
        // failure toast.
        answers.clear();
        open(main, R.id.job);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("ইন্টারনেট অথবা সার্ভার সমস্যা! আবার চেষ্টা করুন ", ShadowToast.getTextOfLatestToast());
    }
}
