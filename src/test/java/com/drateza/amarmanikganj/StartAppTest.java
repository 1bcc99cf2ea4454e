package com.drateza.amarmanikganj;

import static com.drateza.amarmanikganj.AppTest.follow;
import static com.drateza.amarmanikganj.AppTest.start;
import static com.drateza.amarmanikganj.AppTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher would, follows the screen it opens and prints that
 * screen's texts. It does only the host's part (the Picasso provider) and starts no backend, so
 * the app's requests go to whatever answers on web_url. README: mvn -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void startsOnTheSignInScreenWhenSignedOut() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.drateza.amarmanikganj.com.squareup.picasso");
        Activity main = start(MainActivity.class);
        Activity shown = follow(main);
        System.out.println(shown.getClass().getSimpleName() + ": " + String.join(" | ", texts(shown.getWindow().getDecorView())));
        assertEquals(Signin.class, shown.getClass());
        assertTrue(texts(shown.getWindow().getDecorView()).contains("সাইন ইন"));
    }
}
