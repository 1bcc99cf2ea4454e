/*
 * Drives the sign-in, sign-up, profile, sign-out and back-to-exit flows on real screens against
 * AppTest's local backend. It checks the form each screen posts, the toasts and field errors it
 * shows, and what lands in the ACCOUNT preferences. Helpers type into fields, click and then drain
 * the main looper, and work SignUp's date and list pickers through their dialogs. The reply built
 * by answer echoes ACCOUNT field by field, so a successful flow is verified by comparing every key
 * in KEYS with the ACCOUNT value at the same index.
 */
package com.drateza.amarmanikganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in, signing up, the profile, signing out, and the back-twice exit of the account
 * screens.
 */
public class AccountTest extends AppTest {

    /**
     * Index i of ACCOUNT is the value expected under KEYS[i] and under the i-th reply field in
     * answer, so these arrays must keep the same order and length; the fourth entry is what the
     * date helper produces for 1995, 5, 5.
     */
    static final String[] ACCOUNT = {"12", "করিম মিয়া", "karim@example.com", "5/6/1995", "শিবালয়", "তেওতা", "01811111111", "dev-42"};
    /**
     * Preference keys in ACCOUNT's order; pref reads each with an empty-string default, so a
     * missing key shows up as a mismatch rather than a null.
     */
    static final String[] KEYS = {"u_id", "u_name", "u_email", "u_age", "u_upazilla", "u_union_name", "u_phone", "u_device_id"};

    /** The server's one-row answer for ACCOUNT with the given status. */
    static String answer(String status) {
        // Reply field names in ACCOUNT's order; only these plus id_status go into the reply.
        String[] fields = {"id", "name", "email", "age", "upazilla", "union_name", "phone", "device_id"};
        // Builds an array holding one object with id_status first; for login_success the text
        // starts [{"id_status":"login_success","id":"12" and ends with }].
        StringBuilder row = new StringBuilder("[{\"id_status\":\"" + status + "\"");
        for (int i = 0; i < fields.length; i++) {
            // Values are appended without JSON escaping, which holds while no ACCOUNT entry
            // contains a quote or backslash.
            row.append(",\"").append(fields[i]).append("\":\"").append(ACCOUNT[i]).append("\"");
        }
        return row.append("}]").toString();
    }

    /**
     * Passes only when every key holds exactly its ACCOUNT value; the key is the assertion
     * message, so a failure names the field.
     */
    static void assertStored() {
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], ACCOUNT[i], pref(KEYS[i]));
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error, so checking one field's error also shows which
     * field validation stopped at.
     */
    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Idling the main looper after the click runs posted work, such as dialogs being shown, before
     * the caller asserts.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button and returns the latest toast it led to (waiting for one). */
    static String toastAfter(Activity screen, int id) {
        // Clearing first keeps a toast from an earlier click from satisfying the wait below.
        ShadowToast.reset();
        click(screen, id);
        // Polls because the toast follows a backend reply; waitFor fails after about ten seconds
        // if no toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets the date of birth through SignUp's date dialog (month from 0). */
    static void date(SignUp signUp, int year, int month, int day) {
        click(signUp, R.id.selectDateBtn);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month counts from 0, so 1995, 5, 5 is the fifth day of the sixth month, shown on
        // screen as 5/6/1995.
        dialog.updateDate(year, month, day);
        // Only the positive button hands the date to SignUp; the looper is idled so the listener's
        // update is visible afterwards.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a SignUp picker, chooses the option at position and clicks OK. */
    static void pick(SignUp signUp, int button, int position) {
        click(signUp, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options a SignUp picker offers; the picker is cancelled. */
    static List<String> options(SignUp signUp, int button) {
        click(signUp, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner);
        List<String> options = new ArrayList<>();
        // Reads labels straight from the adapter, so the returned list includes the prompt at
        // position 0.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            options.add(spinner.getAdapter().getItem(i).toString());
        }
        // Cancels with the negative button so reading the options leaves the current upazilla or
        // union choice unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    boolean sent(String path) {
        // Matches by prefix because a POST entry in asked is the path followed by a space and the
        // decoded form.
        return asked.stream().anyMatch(request -> request.startsWith(path));
    }

    @Test
    public void signsInAndOpensTheMainScreen() throws Exception {
        // With no stored account the main screen starts another screen; following it gives the
        // sign-in screen used below.
        Activity signin = follow(start(MainActivity.class));
        answers.put("/app/signin.php", answer("login_success"));
        type(signin, R.id.phone, "01811111111");
        type(signin, R.id.password, "গোপন ১২৩");
        click(signin, R.id.signinButton);
        // Sign-in finishes only after the backend reply, so the test waits until a screen start is
        // recorded.
        waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), started(signin).getComponent().getClassName());
        // The form is compared after URL decoding, so the Bengali password appears as typed; asked
        // is the message so a failure prints every request.
        assertTrue(asked.toString(), asked.contains("/app/signin.php phone=01811111111&password=গোপন ১২৩"));
        assertStored();
    }

    @Test
    public void signInChecksItsFieldsAndTellsAboutFailures() {
        Signin signin = start(Signin.class);
        // Ten digits: the phone check rejects this before the password is looked at.
        type(signin, R.id.phone, "0181111111");
        type(signin, R.id.password, "গোপন ১২৩");
        click(signin, R.id.signinButton);
        assertEquals("১১ সংখ্যার সঠিক মোবাইল নম্বর লিখুন !", error(signin, R.id.phone));

        type(signin, R.id.phone, "01811111111");
        // With a valid phone, the empty password is the next field to fail.
        type(signin, R.id.password, "");
        click(signin, R.id.signinButton);
        assertEquals("পাসওয়ার্ড লিখুন !", error(signin, R.id.password));
        // Neither rejected attempt reached the backend, since asked records every request.
        assertTrue(asked.isEmpty());

        // A wrong password: nothing stored, nothing started, the button back.
        type(signin, R.id.password, "ভুল");
        answers.put("/app/signin.php", answer("login_failed"));
        assertEquals("মোবাইল নম্বর অথবা পাসওয়ার্ড ভুল !", toastAfter(signin, R.id.signinButton));
        // pref returns an empty string for an absent key, so these show the failed login stored
        // nothing.
        assertEquals("", pref("u_phone"));
        assertEquals("", pref("u_id"));
        assertNull(shadowOf(signin).getNextStartedActivity());
        // The sign-in button must be visible again after the failure so the user can retry.
        assertEquals(View.VISIBLE, signin.findViewById(R.id.signinButton).getVisibility());

        // A reply it can't read.
        answers.put("/app/signin.php", "[]");
        // An empty JSON array has no row to read and gets the same network/server toast as a
        // missing answer.
        assertEquals("ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", toastAfter(signin, R.id.signinButton));
        assertEquals(View.VISIBLE, signin.findViewById(R.id.signinButton).getVisibility());

        // No answer from the server.
        answers.clear();
        assertEquals("ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", toastAfter(signin, R.id.signinButton));
        assertEquals(View.VISIBLE, signin.findViewById(R.id.signinButton).getVisibility());
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void signsUpAndOpensTheMainScreen() throws Exception {
        Activity signin = follow(start(MainActivity.class));
        click(signin, R.id.signupButton);
        SignUp signUp = (SignUp) follow(signin);
        // Sets ANDROID_ID so the device_id that sign-up posts equals ACCOUNT's last entry.
        Settings.Secure.putString(signUp.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        answers.put("/app/signup.php", answer("id_create_success"));

        type(signUp, R.id.name, "করিম মিয়া");
        type(signUp, R.id.email, "karim@example.com");
        date(signUp, 1995, 5, 5);
        // Upazilla position 5 and union position 1 yield the upazilla and union names held in
        // ACCOUNT.
        pick(signUp, R.id.selectUpazillaBtn, 5);
        pick(signUp, R.id.selectUnionBtn, 1);
        type(signUp, R.id.phone, "01811111111");
        type(signUp, R.id.password, "গোপন ১২৩");
        click(signUp, R.id.signupButton);
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), started(signUp).getComponent().getClassName());
        // The expected form keeps the field order SignUp sends, with device_id before union_name.
        assertTrue(asked.toString(), asked.contains("/app/signup.php name=করিম মিয়া&email=karim@example.com&age=5/6/1995"
                + "&upazilla=শিবালয়&phone=01811111111&password=গোপন ১২৩&device_id=dev-42&union_name=তেওতা"));
        assertStored();
        // Signed in now: the sign-up screen only passes on to the main screen.
        assertTrue(start(SignUp.class).isFinishing());
    }

    @Test
    public void signUpChecksEachFieldInOrderAndRefusesAKnownPhone() {
        SignUp signUp = start(SignUp.class);
        // With every field empty the name fails first, showing that fields are checked in order.
        click(signUp, R.id.signupButton);
        assertEquals("নাম লিখুন !", error(signUp, R.id.name));

        type(signUp, R.id.name, "করিম মিয়া");
        // This address is refused, while the complete one typed next is accepted.
        type(signUp, R.id.email, "karim@example");
        click(signUp, R.id.signupButton);
        assertEquals("সঠিক ইমেইল লিখুন !", error(signUp, R.id.email));

        type(signUp, R.id.email, "karim@example.com");
        // Date, upazilla and union are chosen through dialogs, so a missing value is reported by
        // toast rather than a field error.
        assertEquals("জন্ম তারিখ", toastAfter(signUp, R.id.signupButton));
        date(signUp, 1995, 5, 5);
        assertEquals("5/6/1995", text(signUp.getWindow().getDecorView(), R.id.dateofBirth));
        assertEquals("উপজেলা সিলেক্ট করুন !", toastAfter(signUp, R.id.signupButton));
        pick(signUp, R.id.selectUpazillaBtn, 5);
        assertEquals("ইউনিয়ন সিলেক্ট করুন", toastAfter(signUp, R.id.signupButton));
        pick(signUp, R.id.selectUnionBtn, 1);

        type(signUp, R.id.phone, "0181111111");
        click(signUp, R.id.signupButton);
        assertEquals("১১ সংখ্যার সঠিক মোবাইল নম্বর লিখুন !", error(signUp, R.id.phone));
        type(signUp, R.id.phone, "01811111111");
        click(signUp, R.id.signupButton);
        assertEquals("পাসওয়ার্ড লিখুন !", error(signUp, R.id.password));
        // Five characters fail the minimum-length rule; the password typed later passes it.
        type(signUp, R.id.password, "১২৩৪৫");
        click(signUp, R.id.signupButton);
        assertEquals("কমপক্ষে ৬ ডিজিট বা অক্ষরের পাসওয়ার্ড দিন !", error(signUp, R.id.password));
        // None of the rejected attempts posted to signup.php.
        assertFalse(sent("/app/signup.php"));

        // Everything filled in, but the phone already has an account.
        type(signUp, R.id.password, "গোপন ১২৩");
        // already_created counts as a refusal: nothing is stored, no screen starts and the button
        // returns.
        answers.put("/app/signup.php", answer("already_created"));
        assertEquals("পূর্বে আপনার একটি একাউন্ট খোলা আছে !", toastAfter(signUp, R.id.signupButton));
        assertTrue(sent("/app/signup.php"));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.signupButton).getVisibility());
        assertEquals("", pref("u_phone"));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // A reply it can't read: the button is back to try again.
        answers.put("/app/signup.php", "[]");
        // An empty array again gets the network/server toast and leaves the button visible for a
        // retry.
        assertEquals("ইন্টারনেট / সার্ভার ত্রুটি ! পুনরায় চেষ্টা করুন ", toastAfter(signUp, R.id.signupButton));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.signupButton).getVisibility());
    }

    @Test
    public void unionPickerFollowsTheChosenUpazilla() {
        SignUp signUp = start(SignUp.class);
        View screen = signUp.getWindow().getDecorView();
        // The union button stays hidden until an upazilla is chosen.
        assertEquals(View.GONE, signUp.findViewById(R.id.selectUnionBtn).getVisibility());

        // Position 0 is the prompt: it toasts and sets nothing.
        assertEquals("Select Upazilla", options(signUp, R.id.selectUpazillaBtn).get(0));
        ShadowToast.reset();
        // Choosing the prompt toasts and leaves the upazilla text empty and the union button
        // hidden.
        pick(signUp, R.id.selectUpazillaBtn, 0);
        assertEquals("উপজেলা সিলেক্ট করুন !", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.upazilla));
        assertEquals(View.GONE, signUp.findViewById(R.id.selectUnionBtn).getVisibility());

        // Position 3 sets the upazilla and reveals the union button, whose picker then lists seven
        // unions after the prompt.
        pick(signUp, R.id.selectUpazillaBtn, 3);
        assertEquals("ঘিওর", text(screen, R.id.upazilla));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.selectUnionBtn).getVisibility());
        assertEquals(List.of("Select Union", "পয়লা", "সিংজুড়ী", "বালিয়াখোড়া", "ঘিওর", "বড়টিয়া", "বানিয়াজুড়ী", "নালী"),
                options(signUp, R.id.selectUnionBtn));
        pick(signUp, R.id.selectUnionBtn, 7);
        assertEquals("নালী", text(screen, R.id.union));

        // A new upazilla clears the union and offers its own.
        pick(signUp, R.id.selectUpazillaBtn, 1);
        assertEquals("মানিকগঞ্জ পৌরসভা", text(screen, R.id.upazilla));
        assertEquals("", text(screen, R.id.union));
        assertEquals(List.of("Select Union", "১ নং ওয়ার্ড", "২ নং ওয়ার্ড", "৩ নং ওয়ার্ড", "৪ নং ওয়ার্ড", "৫ নং ওয়ার্ড",
                "৬ নং ওয়ার্ড", "৭ নং ওয়ার্ড", "৮ নং ওয়ার্ড", "৯ নং ওয়ার্ড"), options(signUp, R.id.selectUnionBtn));
        ShadowToast.reset();
        pick(signUp, R.id.selectUnionBtn, 0);
        assertEquals("ইউনিয়ন সিলেক্ট করুন !", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.union));

        // Position 9 offers yet another union list, confirming each upazilla supplies its own.
        pick(signUp, R.id.selectUpazillaBtn, 9);
        assertEquals(List.of("Select Union", "বরাইদ", "দিঘুলিয়া", "বালিয়াটি", "দড়গ্রাম", "তিল্লী", "হরগজ", "সাটুরিয়া", "ধানকোড়া", "ফুকুরহাটি"),
                options(signUp, R.id.selectUnionBtn));
    }

    @Test
    public void showsTheProfileAndSignsOut() throws Exception {
        // Stores AppTest's account rather than ACCOUNT, so the profile shows those values.
        signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.profileBtn);
        // The profile is checked in the order name, email, phone, age, upazilla, union, against
        // the stored preferences.
        View profile = follow(main).getWindow().getDecorView();
        assertEquals(List.of("রহিম", "rahim@example.com", "01711111111", "1/2/1990", "ঘিওর", "নালী"),
                List.of(text(profile, R.id.name), text(profile, R.id.email), text(profile, R.id.phone),
                        text(profile, R.id.age), text(profile, R.id.upazilla), text(profile, R.id.union)));

        click(main, R.id.menu_button);
        Activity menu = follow(main);
        click(menu, R.id.share_app);
        // Sharing starts a chooser intent rather than a named screen.
        assertEquals(Intent.ACTION_CHOOSER, started(menu).getAction());
        click(menu, R.id.logout);
        Intent signin = started(menu);
        assertEquals(Signin.class.getName(), signin.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK starts sign-in in a fresh task, so back cannot return to the
        // signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signin.getFlags());
        // Sign-out must empty the ACCOUNT preferences completely, not just remove some keys.
        assertTrue(context().getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        // Signin and SignUp start before signIn so they open signed out; MainActivity starts after
        // it so it stays open.
        List<AppCompatActivity> screens = new ArrayList<>(List.of(start(Signin.class), start(SignUp.class)));
        signIn();
        screens.add(start(MainActivity.class));
        for (AppCompatActivity screen : screens) {
            String name = screen.getClass().getSimpleName();
            ShadowToast.reset();
            // The first press only toasts and opens a window for a second press.
            screen.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(name, "Press again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(name, screen.isFinishing());

            // Advancing three seconds of looper time lets that window lapse, so the next press
            // toasts again instead of exiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ShadowToast.reset();
            screen.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(name, "Press again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(name, screen.isFinishing());

            // A press straight after the previous one falls inside the window and finishes the
            // screen.
            screen.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(name, screen.isFinishing());
        }
    }
}
