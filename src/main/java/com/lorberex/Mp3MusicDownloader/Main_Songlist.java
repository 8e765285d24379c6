/*
 * Screen that downloads a fixed site's home page off the main thread, keeps the link URL and link
 * text of each list item in two parallel lists, and shows them in a list view once parsing ends.
 * onCreate checks the connection first. With a connection it shows a spinner and starts the work;
 * without one it shows an alert that closes the screen. basicInitializations runs song_parse on a
 * new thread, then posts back to the main thread, where it either shows a retry toast or builds
 * the adapter and fills its rows through display_songdata. Tapping a row stores that entry in
 * static fields and opens Main_Movielist.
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
import android.widget.ArrayAdapter;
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

public class Main_Songlist extends Activity {
	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	/**
	 * Set only by song_parse's catch blocks when fetching or selecting throws; the posted
	 * main-thread step reads it to choose between the retry toast and the list.
	 */
	private boolean isUpdateRequired = false;
	ListView lst_songListView;
	SimpleAdapter adp_songlist;
	/**
	 * Row maps for the adapter, each with song_title and song_parseurl keys, filled only by
	 * display_songdata.
	 */
	ArrayList<HashMap<String, Object>> song_templist = new ArrayList<HashMap<String, Object>>();
	public ArrayList<String> song_name,song_parseurl1;
	/**
	 * The chosen title and URL are handed on through these statics, since the Intent started on a
	 * tap carries no extras.
	 */
	public static String movie_name="",movie_url="";
	ArrayAdapter<String> adp;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	TextView txt_moviename;

	// ADS id
	 private static final String TEST_DEVICE_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_activity_list);

		// Initilize First Id of ADs

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(TEST_DEVICE_ID).build();
		adView.loadAd(adRequest);

		song_name = new ArrayList<String>();
		song_parseurl1 = new ArrayList<String>();
		txt_moviename=(TextView)findViewById(R.id.txt_song);
		
		// Relabels the header only when the flag is exactly "Movie_song"; equals is called on the
		// static value, so it must not be null here.
		if(Main_Page.value_check.equals("Movie_song"))
		{
			txt_moviename.setText("Movie");	
		}
		
		cd = new ConnectionDetector(getApplicationContext());

		// check for Internet status
		isInternetPresent = cd.isConnectingToInternet();
		
		// Without a connection no spinner is made and no thread starts, and the alert's OK button
		// finishes the activity.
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
			showAlertDialog(Main_Songlist.this, "No Internet Connection",
					"You don't have internet connection.", false);
		}
          
        }
	
		// PARSING FUNCTION
	   void song_parse() {
		   try {
					// Blocking network call, so it must run off the main thread as
					// basicInitializations arranges; the timeout is 10 * 1000 = 10000 ms. Every li
					// under any div whose class attribute is exactly "single" is kept.
					Elements items = Jsoup.connect("http://www.songspk3.in/").timeout(10*1000).get()
								.select("div[class=single]").select("li");					
				
				for (int i = 0; i < items.size(); i++) {
					Element item = items.get(i);

				// Items whose anchors carry no href are skipped. attr gives the href of the first
				// anchor that has one, and text joins all anchors' text, so an li holding <a
				// href="/x">Song A</a> adds "/x" and "Song A" at the same index.
				if (!item.getElementsByTag("a").attr("href")
							.equals("")) {
						try {
							song_parseurl1.add(String.valueOf(item
									.getElementsByTag("a").attr("href")));
							Log.v("song_url", String.valueOf(item
									.getElementsByTag("a").attr("href")));
							song_name.add(String.valueOf(item
									.getElementsByTag("a").text()));
							Log.v("song_name",String.valueOf(item
									.getElementsByTag("a").text()));
						
						} catch (Exception e) {
					}
					}
				}
			} catch (IOException ex) {
				System.err.println("There was an error");
				isUpdateRequired = true;
				Logger.getLogger(Main_Page.class.getName()).log(Level.SEVERE,null, ex);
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
						// The Handler was created on the main thread with the activity, so this
						// Runnable runs there after parsing returns, where views may be touched.
						progressBarHandler.post(new Runnable() {
							@Override
							public void run() {
								if (isUpdateRequired) {
									progressBar.dismiss();
									Toast.makeText(
											getApplicationContext(),
											"Please try Again!",
											32).show();
									progressBar.dismiss();
								} else {
									progressBar.dismiss();
									lst_songListView = (ListView) findViewById(R.id.lst_newsong);		      				
									 // Binds each row map's song_title to txt_title and
									 // song_parseurl to txt_songurl in the custom row layout.
									 adp_songlist = new SimpleAdapter(Main_Songlist.this,song_templist,
											  R.layout.moviename_customerow,new String[]{"song_title","song_parseurl"},
		    				    		  new int[]{R.id.txt_title,R.id.txt_songurl});
									 lst_songListView.setAdapter(adp_songlist);
									 // Rows go into song_templist, the same list the adapter was
									 // just given, so they appear in parse order.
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
													movie_name = song_name.get(position);
													movie_url=song_parseurl1.get(position);
													Intent in = new Intent(Main_Songlist.this,
															Main_Movielist.class);
													startActivity(in);
												}
											});

								}
							}
						});
					}

					public void initializeApp() {
						song_parse();
					}
				}.start();
			} catch (Exception e) {
			}
	   }
	   
	   /**
	    * Copies the two parallel lists into row maps in order, trimming whitespace. The count
	    * comes from song_name, and a put that throws leaves that key out while the row is still
	    * added.
	    */
	   public void display_songdata()
	   {
		   for(int i=0;i<song_name.size();i++)
		   {
			   HashMap<String,Object> song_temp=new HashMap<String, Object>();
			   try {
				   song_temp.put("song_title",song_name.get(i).trim());
			} catch (Exception e) {
			}
			 try {
				   song_temp.put("song_parseurl",song_parseurl1.get(i).trim());
			} catch (Exception e) {
			}
		  		   
		   song_templist.add(song_temp);
		   }
	   }
	   
	   /**
	    * One-button alert whose OK finishes the activity, so the no-connection path leaves this
	    * screen.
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
