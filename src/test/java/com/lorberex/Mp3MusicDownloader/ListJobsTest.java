/*
 * End-to-end checks of the list screens against the locally served pages. Each test walks from the
 * launcher to a screen and compares its header and row titles. It then taps a row and checks which
 * screen was started and the static name and URL that screen will read. Other tests cover no
 * connection, a missing page and a screen rebuilt while a parse is still running.
 */
package com.lorberex.Mp3MusicDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ListJobsTest extends AppTest {

    @Test
    public void latestMoviesListTheHomePageAndATapOpensTheMovie() throws Exception {
        Main_Songlist latest = latestMovies();
        assertEquals("Movie", text(latest, R.id.txt_song));
        // rows waits for the adapter, so this assertion runs only after the page has been read and
        // parsed.
        assertEquals(Arrays.asList("River of Stars", "Monsoon Letters"), rows(latest, R.id.lst_newsong));

        // The tap on the second of the two rows must leave that movie's name and absolute URL in
        // Main_Songlist's static fields, checked below.
        tapRow(latest, R.id.lst_newsong, 1);
        assertOpened(latest, Main_Movielist.class);
        assertEquals("Monsoon Letters", Main_Songlist.movie_name);
        assertEquals("http://www.songspk3.in/monsoon-letters.html", Main_Songlist.movie_url);
    }

    @Test
    public void aMovieListsItsSongsUnderItsNameAndATapOpensPlay() throws Exception {
        Main_Movielist movie = openRow(latestMovies(), R.id.lst_newsong, 0, Main_Movielist.class);
        assertEquals("River of Stars", text(movie, R.id.txt_song));
        assertEquals(Arrays.asList("Evening Tide", "Lost Track"), rows(movie, R.id.lst_newsong));

        tapRow(movie, R.id.lst_newsong, 1);
        assertOpened(movie, Main_Play.class);
        assertEquals("Lost Track", Main_Movielist.moviesong_name);
        assertEquals("http://www.songspk3.in/songs/lost-track.mp3", Main_Movielist.moviesong_url);
    }

    @Test
    public void aTappedLetterOpensItsPage() {
        Main_Search search = press(launch(Main_Page.class), R.id.btn_search, Main_Search.class);
        GridView grid = (GridView) search.findViewById(R.id.grd_alpha);
        // Index 23 of the 26-letter grid is X, and tapping it records that letter's relative page
        // name.
        assertEquals("X", ((TextView) grid.getAdapter().getView(23, null, grid)).getText().toString());

        grid.performItemClick(null, 23, 23);
        assertOpened(search, Main_Alpha.class);
        assertEquals("movies-x.html", Main_Search.song_alpha_url);
    }

    @Test
    public void aLettersMoviesFilterByTheSearchBoxAndATapOpensTheMovie() throws Exception {
        Main_Alpha alpha = letter(0);
        assertEquals("Movie", text(alpha, R.id.txt_song));
        assertEquals(Arrays.asList("Amber Nights", "A Long Road"), rows(alpha, R.id.lst_serchalphasong));

        EditText search = (EditText) alpha.findViewById(R.id.edt_searchsong);
        // Filtering runs off the main thread, so each check waits; the upper-case text still
        // matching shows the match ignores case.
        search.setText("LONG ROAD");
        waitFor(() -> rows(alpha, R.id.lst_serchalphasong).equals(Arrays.asList("A Long Road")));
        // Clearing the box brings both rows back, so the tap below hits the unfiltered first row.
        search.setText("");
        waitFor(() -> rows(alpha, R.id.lst_serchalphasong).size() == 2);

        tapRow(alpha, R.id.lst_serchalphasong, 0);
        assertOpened(alpha, Main_search_song_list.class);
        assertEquals("Amber Nights", Main_Alpha.main_movie_name);
        // The links on the letter page use a different host form from the home page links, so the
        // URL is kept exactly as the page gives it.
        assertEquals("http://songspk3.in/amber-nights.html", Main_Alpha.main_movie_url);
    }

    @Test
    public void aSearchedMovieListsItsSongsAndATapOpensPlay() throws Exception {
        Main_search_song_list songs = openRow(letter(0), R.id.lst_serchalphasong, 0,
                Main_search_song_list.class);
        assertEquals("Amber Nights", text(songs, R.id.txt_song));
        assertEquals(Arrays.asList("Amber Glow"), rows(songs, R.id.lst_newsong));

        tapRow(songs, R.id.lst_newsong, 0);
        assertOpened(songs, Main_alpha_play.class);
        assertEquals("Amber Glow", Main_search_song_list.moviesong_name);
        assertEquals("http://songspk3.in/songs/amber-glow.mp3", Main_search_song_list.moviesong_url);
    }

    @Test
    public void withoutAConnectionTheAlertsOkClosesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what ConnectionDetector treats as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Main_Songlist latest = latestMovies();

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(alert).getTitle().toString());
        // Idling the main looper runs any work the click posted before isFinishing is read.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(latest.isFinishing());
    }

    @Test
    public void aPageTheSiteLacksShowsTheRetryToast() throws Exception {
        // Row 1's movie page is not among the served pages, so the server answers 404 and the
        // screen shows its retry toast; letter 25, the last cell, has no page either.
        openRow(latestMovies(), R.id.lst_newsong, 1, Main_Movielist.class);
        waitFor(() -> "Please try Again!".equals(ShadowToast.getTextOfLatestToast()));

        letter(25);
        waitFor(() -> "No Song Found!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSongListRotatedWhileItsPageLoadsShowsEachRowOnce() throws Exception {
        Main_Songlist latest = latestMovies();
        assertEquals(rows(latest, R.id.lst_newsong), rowsAfterRotating(Main_Songlist.class, Main_Songlist::song_parse));

        tapRow(latest, R.id.lst_newsong, 0);
        assertEquals(Arrays.asList("Evening Tide", "Lost Track"),
                rowsAfterRotating(Main_Movielist.class, Main_Movielist::song_parse));

        tapRow(letter(0), R.id.lst_serchalphasong, 0);
        assertEquals(Arrays.asList("Amber Glow"), rowsAfterRotating(Main_search_song_list.class,
                Main_search_song_list::song_parse_alphabet));
    }

    /** Opens the screen again, as a rotation does, while the first one's parse still adds rows. */
    static <T extends Activity> List<String> rowsAfterRotating(Class<T> screen, Consumer<T> parse)
            throws Exception {
        // Both instances are created before the first one's parse runs, as when a rotated screen
        // is rebuilt while the old one is still loading.
        T before = Robolectric.buildActivity(screen).create().get();
        T after = Robolectric.buildActivity(screen).create().get();
        // Calls the old instance's parse itself, then reads the new instance's rows, which must
        // still list each title once.
        parse.accept(before);
        return rows(after, R.id.lst_newsong);
    }
}
