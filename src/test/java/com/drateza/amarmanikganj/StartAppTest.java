package com.drateza.amarmanikganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/**
 * Starts the app as Android's launcher would, follows the screen it opens and prints that
 * screen's texts. README: mvn -q test -Dtest=StartAppTest
 */
public class StartAppTest extends AppTest {
    @Test
    public void startsOnTheSignInScreenWhenSignedOut() throws Exception {
        Activity main = start(MainActivity.class);
        Activity shown = follow(main);
        System.out.println(shown.getClass().getSimpleName() + ": " + String.join(" | ", texts(shown.getWindow().getDecorView())));
        assertEquals(Signin.class, shown.getClass());
        assertTrue(texts(shown.getWindow().getDecorView()).contains("সাইন ইন"));
    }
}
