/*
 * Checks that the launcher intent declared for the package opens Main_Page and that its two
 * buttons reach their screens. The latest list must fill with the two home page movies, and the
 * search grid must hold 26 letters.
 */
package com.lorberex.Mp3MusicDownloader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainPageTest extends AppTest {

    @Test
    public void startsFromTheLauncherAndOpensBothWaysIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so the check follows the declared launcher rather than a
        // class the test picks.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity page = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup().get();
        assertEquals(Main_Page.class, page.getClass());

        Main_Songlist latest = press(page, R.id.btn_latest, Main_Songlist.class);
        assertEquals("Movie", text(latest, R.id.txt_song));
        assertEquals(2, rows(latest, R.id.lst_newsong).size());

        Main_Search search = press(page, R.id.btn_search, Main_Search.class);
        assertEquals(26, ((GridView) search.findViewById(R.id.grd_alpha)).getAdapter().getCount());
    }
}
