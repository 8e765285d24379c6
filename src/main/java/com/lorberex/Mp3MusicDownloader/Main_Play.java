/*
 * Gets the chosen song's name and URL through two overridable methods, then shows the name. Play
 * streams the URL with one MediaPlayer at a time, and Download hands the URL to DownloadTask to
 * save as the name plus .mp3. Subclasses change only where the pair comes from.
 */
package com.lorberex.Mp3MusicDownloader;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

/**
 * Shows the song tapped in Main_Movielist, plays it and downloads it.
 */
public class Main_Play extends Activity {

	TextView txt_song;
	MediaPlayer mediaPlayer;

	String song_name() {
		return Main_Movielist.moviesong_name;
	}

	String song_url() {
		return Main_Movielist.moviesong_url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		txt_song = (TextView) findViewById(R.id.txt_song);
		txt_song.setText(song_name());

		Button btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press releases the previous player first, so repeated presses never leave
				// two players holding the stream.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				try {
					mediaPlayer.setDataSource(song_url());
					// Preparation runs in the background, and playback starts only from
					// onPrepared; a failure to set the source is only logged.
					mediaPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		Button btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DownloadTask(Main_Play.this, song_name() + ".mp3").execute(song_url());
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Null when Play was never pressed.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
