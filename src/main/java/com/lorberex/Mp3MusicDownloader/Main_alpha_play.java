/*
 * Reuses Main_Play whole, only taking the song name and URL from other static fields.
 */
package com.lorberex.Mp3MusicDownloader;

/**
 * Main_Play for the song tapped in Main_search_song_list.
 */
public class Main_alpha_play extends Main_Play {

	@Override
	String song_name() {
		return Main_search_song_list.moviesong_name;
	}

	@Override
	String song_url() {
		return Main_search_song_list.moviesong_url;
	}
}
