/*
 * Base for the Robolectric tests: starts the local site server once per class and points the JVM's
 * HTTP proxy at it. It then offers helpers that launch screens, press buttons, follow started
 * intents and read or tap list rows. Robolectric never runs a started screen by itself, so follow
 * checks the intent and builds a fresh instance without it, which sees only state left in static
 * fields. The list helpers idle the main looper while the screens' worker threads fill their
 * adapters.
 */
package com.lorberex.Mp3MusicDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sitestub.SiteServer;

/**
 * Runs the app under Robolectric with the site stand-in serving stubs/site/pages through the JVM's
 * proxy setting, and taps through its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final File PAGES = new File(System.getProperty("basedir"), "stubs/site/pages");
    static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = SiteServer.start(PAGES);
        // The JVM's default proxy selector reads http.proxyHost and http.proxyPort, so http URLs
        // on any host reach this server instead of the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    /** Runs the main looper until done holds, as the screens' worker threads post to it. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives a 20 second limit. Each turn sleeps 20 ms and then runs the work posted to the
        // main thread, so done is rechecked roughly every 20 ms plus idle time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T launch(Class<T> screen) {
        // setup drives create, start, resume and visible, so the screen's onCreate work has begun
        // when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so one tap can be checked only
        // once; if nothing was started it gives null and this line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The screen that from started last, set up as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        assertOpened(from, screen);
        return launch(screen);
    }

    static <T extends Activity> T press(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return follow(from, screen);
    }

    static Main_Songlist latestMovies() {
        return press(launch(Main_Page.class), R.id.btn_latest, Main_Songlist.class);
    }

    static Main_Alpha letter(int position) {
        Main_Search search = press(launch(Main_Page.class), R.id.btn_search, Main_Search.class);
        ((GridView) search.findViewById(R.id.grd_alpha)).performItemClick(null, position, position);
        return follow(search, Main_Alpha.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The titles of the list's rows, once the screen has read its page. */
    static List<String> rows(Activity screen, int listId) throws Exception {
        final ListView list = (ListView) screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh from the adapter, so the titles are what the adapter
            // would show, whether or not the list has laid them out.
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.txt_title);
            rows.add(title.getText().toString());
        }
        return rows;
    }

    static void tapRow(Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        // Hands the listener a real row view rather than null, with the position doubling as the
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for the list, taps its row at position and follows to the screen that opens. */
    static <T extends Activity> T openRow(Activity screen, int listId, int position, Class<T> next)
            throws Exception {
        // Reading the rows first makes sure the adapter exists before the tap; the titles
        // themselves are dropped.
        rows(screen, listId);
        tapRow(screen, listId, position);
        return follow(screen, next);
    }
}
