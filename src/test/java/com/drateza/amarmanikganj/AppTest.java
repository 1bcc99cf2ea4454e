package com.drateza.amarmanikganj;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's screens against a local backend on web_url's port that answers each test's own
 * bodies, as the host would: the Picasso provider is set up before any screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Body for a path, or for a path with its query; anything else answers 404. */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Every path and query the app asked for, in order; a POST form follows its path after a space. */
    final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            String full = query == null ? path : path + "?" + query;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            asked.add(form.isEmpty() ? full : full + " " + URLDecoder.decode(form, StandardCharsets.UTF_8));
            String body = answers.getOrDefault(full, answers.get(path));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.drateza.amarmanikganj.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores an account as SignUp does, so screens start signed in. */
    static void signIn() {
        context().getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE).edit()
                .putString("u_id", "7").putString("u_name", "রহিম").putString("u_email", "rahim@example.com")
                .putString("u_age", "1/2/1990").putString("u_upazilla", "ঘিওর").putString("u_union_name", "নালী")
                .putString("u_phone", "01711111111").putString("u_device_id", "dev").commit();
    }

    static String pref(String key) {
        return context().getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Lets the main looper run until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context(), screen));
    }

    /** The intent the screen started last, which must exist. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Starts the screen that from started, with the intent it was given. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = started(from);
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The row views that an adapter makes, laid out as the list would. */
    static List<View> rows(ListAdapter adapter, ViewGroup parent) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, parent));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews (buttons included) under a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
