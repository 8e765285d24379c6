/*
 * Drives Main_Play and Main_alpha_play through Play and Download against the locally served site.
 * Playback is checked on Robolectric's shadow MediaPlayer. The download is checked by its
 * notification and by comparing the saved file byte for byte with the served one. A missing song
 * must end in the error toast with no notification left.
 */
package com.lorberex.Mp3MusicDownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayDownloadTest extends AppTest {

    static Main_Play movieSong(int row) throws Exception {
        Main_Movielist movie = openRow(latestMovies(), R.id.lst_newsong, 0, Main_Movielist.class);
        return openRow(movie, R.id.lst_newsong, row, Main_Play.class);
    }

    static Notification download() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under DownloadTask's fixed id; it is null when none is
        // showing, which the failure test relies on.
        return shadowOf(manager).getNotification(DownloadTask.notificationID);
    }

    /** Presses Play and Download and checks that the song at url plays and lands in file. */
    static void playAndDownload(Main_Play play, String url, String song, String file) throws Exception {
        // Registers the URL with the shadow player as media 1000 ms long that prepares without
        // delay, so prepareAsync can reach onPrepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(1000, 0));
        play.findViewById(R.id.btn_play).performClick();
        // Idling runs the posted onPrepared, which starts playback, hence the STARTED state
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(play.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(play.mediaPlayer).getState());

        // The relative path resolves against the working directory, where the download is expected
        // to land; deleting it first stops an earlier run's file from passing the comparison.
        File saved = new File("mnt/sdcard/Music Download/" + song + ".mp3");
        saved.delete();
        play.findViewById(R.id.btn_download).performClick();
        // The notification already exists while the download runs, so the wait is for its text to
        // read Download Complete, not just for it to appear.
        waitFor(() -> download() != null
                && "Download Complete".equals(download().extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(song + ".mp3", download().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertArrayEquals(Files.readAllBytes(new File(PAGES, "songs/" + file).toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aMoviesSongPlaysAndDownloads() throws Exception {
        Main_Play play = movieSong(0);
        assertEquals("Evening Tide", text(play, R.id.txt_song));
        playAndDownload(play, "http://www.songspk3.in/songs/evening-tide.mp3", "Evening Tide",
                "evening-tide.mp3");
    }

    @Test
    public void aSearchedSongPlaysAndDownloads() throws Exception {
        Main_search_song_list songs = openRow(letter(0), R.id.lst_serchalphasong, 0,
                Main_search_song_list.class);
        Main_alpha_play play = openRow(songs, R.id.lst_newsong, 0, Main_alpha_play.class);
        assertEquals("Amber Glow", text(play, R.id.txt_song));
        playAndDownload(play, "http://songspk3.in/songs/amber-glow.mp3", "Amber Glow", "amber-glow.mp3");
    }

    @Test
    public void aSongTheSiteLacksEndsInTheToastWithTheNotificationCleared() throws Exception {
        Main_Play play = movieSong(1);
        play.findViewById(R.id.btn_download).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could Not Connect to Server.", ShadowToast.getTextOfLatestToast());
        assertNull(download());
    }
}
