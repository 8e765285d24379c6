/*
 * Sets the static mode that the list screens read, then wires two buttons. Each button starts one
 * of those screens with a bare explicit intent that carries no extras.
 */
package com.lorberex.Mp3MusicDownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The launcher: opens the latest movies (Main_Songlist) or the A-Z list (Main_Search).
 */
public class Main_Page extends Activity {

	/**
	 * The mode the list screens read their headers by. "Movie_song" is the one whose pages they
	 * read.
	 */
	public static String value_check = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		// Runs on every create, before either button can start a list screen, so a screen opened
		// from here always sees this mode.
		value_check = "Movie_song";

		Button btn_latest = (Button) findViewById(R.id.btn_latest);
		btn_latest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_Page.this, Main_Songlist.class));
			}
		});

		Button btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_Page.this, Main_Search.class));
			}
		});
	}
}
