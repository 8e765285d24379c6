/*
 * Screen that lists the songs of an item picked earlier: it reads a page URL and title from
 * Main_Alpha's static fields and downloads that page off the main thread. From the page it keeps
 * the link URL and text of each list item in the first ul of the main column. onCreate shows the
 * title and checks the connection, then either shows a spinner and starts the work or shows an
 * alert that closes the screen. After the thread ends, a main-thread step either shows a retry
 * toast or attaches the adapter and fills its rows. A tap stores the chosen entry in static fields
 * and opens Main_alpha_play.
 */
package com.lorberex.Mp3MusicDownloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Main_search_song_list extends Activity {

	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	/**
	 * Raised only by song_parse_alphabet's catch blocks, including when first() finds no ul and
	 * gives null; read once on the main thread after parsing.
	 */
	private boolean isUpdateRequired = false;
	ListView lst_songListView;
	SimpleAdapter adp_songlist;
	TextView txt_song;
	/**
	 * Adapter rows built by display_songdata, each map holding song_title and song_parseurl keys.
	 */
	ArrayList<HashMap<String, Object>> song_templist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Each screen has its own, so an earlier screen's parse thread that still runs adds to its own
	 * lists. Index i of both lists is the same entry.
	 */
	public ArrayList<String> song_name = new ArrayList<String>();
	public ArrayList<String> song_parseurl = new ArrayList<String>();
	/**
	 * The tapped entry is handed on through these statics, since the Intent started by a tap has
	 * no extras.
	 */
	public static String moviesong_name = "", moviesong_url = "";
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	// ADS id
	private static final String TEST_DEVICE_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_activity_list);

		// Looked up before the thread starts, so the posted step only has to attach the adapter.
		lst_songListView = (ListView) findViewById(R.id.lst_newsong);

		// Initilize First Id of ADs

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(TEST_DEVICE_ID).build();
		adView.loadAd(adRequest);
		txt_song = (TextView) findViewById(R.id.txt_song);
		// Header shows Main_Alpha's static movie name as it stands when this screen is created.
		txt_song.setText(Main_Alpha.main_movie_name);

		// / clear songname and songurl

		song_parseurl.clear();
		song_name.clear();
		song_templist.clear();

		cd = new ConnectionDetector(getApplicationContext());

		// check for Internet status
		isInternetPresent = cd.isConnectingToInternet();

		// Without a connection no thread starts, and OK on the alert finishes this screen.
		if (isInternetPresent) {

			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(true);
			progressBar.setMessage("Loading ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.show();
			basicInitializations();

		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			showAlertDialog(Main_search_song_list.this, "No Internet Connection",
					"You don't have internet connection.", false);
		}

	}

	// PARSING FUNCTION
	void song_parse_alphabet() {
		try {
			// Blocking fetch with a 10000 ms timeout. It needs a div whose class attribute is
			// exactly "col-md-8 single-main", and only the first ul inside it is used. If there is
			// none, first() returns null and the resulting NullPointerException lands in the
			// general catch below.
			Elements items = Jsoup.connect(Main_Alpha.main_movie_url).timeout(10 * 1000).get()
					.select("div[class=col-md-8 single-main]").select("ul")
					.first().select("li");

			for (int i = 0; i < items.size(); i++) {
				Element item = items.get(i);
				// Items without an anchor href are skipped. For an li holding <a
				// href="/s/1">Track</a>, the URL list gets "/s/1" and the name list "Track" at the
				// same index.
				if (!item.getElementsByTag("a").attr("href").equals("")) {
					try {
						song_parseurl.add(String.valueOf(item
								.getElementsByTag("a").attr("href")));
						Log.v("song_parseurl", String.valueOf(item
								.getElementsByTag("a").attr("href")));
						song_name.add(String
								.valueOf(item.getElementsByTag("a").text()));
						Log.v("song_name",
								String.valueOf(item.getElementsByTag("a")
										.text()));

					} catch (Exception e) {
					}
				}
			}
		} catch (IOException ex) {
			System.err.println("There was an error");
			isUpdateRequired = true;
			Logger.getLogger(Main_Page.class.getName()).log(Level.SEVERE, null, ex);
		} catch (Exception e) {
			isUpdateRequired = true;
			e.printStackTrace();
		}
	}

	public void basicInitializations() {
		try {
			new Thread() {
				public void run() {
					progressBar.setCancelable(false);
					initializeApp();

					// Runs on the main thread because the Handler was created there with the
					// activity; views and the adapter are touched only inside this Runnable.
					progressBarHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isUpdateRequired) {
								progressBar.dismiss();
								Toast.makeText(getApplicationContext(),
										"Please try Again!", 32)
										.show();
								progressBar.dismiss();
							} else {
								progressBar.dismiss();
								// Binds song_title to txt_title and song_parseurl to txt_songurl
								// in each custom row.
								adp_songlist = new SimpleAdapter(
										Main_search_song_list.this,
										song_templist,
										R.layout.moviename_customerow,
										new String[] { "song_title",
												"song_parseurl" }, new int[] {
												R.id.txt_title,
												R.id.txt_songurl });
								lst_songListView.setAdapter(adp_songlist);
								// Fills song_templist, the list the adapter already holds, so rows
								// follow parse order.
								display_songdata();
								lst_songListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// The row's position matches both lists
												// because display_songdata copies them in order.
												moviesong_name = song_name
														.get(position);
												moviesong_url = song_parseurl
														.get(position);
												Intent in = new Intent(
														Main_search_song_list.this,
														Main_alpha_play.class);
												startActivity(in);
											}
										});

							}
						}
					});
				}

				public void initializeApp() {
					song_parse_alphabet();
				}
			}.start();
		} catch (Exception e) {
		}
	}

	/**
	 * One row per name, in order, with both strings trimmed. An index missing from song_parseurl
	 * just leaves that key out of the row, which is still added.
	 */
	public void display_songdata() {
		for (int i = 0; i < song_name.size(); i++) {
			HashMap<String, Object> song_temp = new HashMap<String, Object>();
			try {
				song_temp
						.put("song_title", song_name.get(i).trim());
			} catch (Exception e) {
			}
			try {
				song_temp.put("song_parseurl", song_parseurl
						.get(i).trim());
			} catch (Exception e) {
			}

			song_templist.add(song_temp);
		}
	}

	/**
	 * OK finishes the activity, so the no-connection path leaves this screen.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

}
