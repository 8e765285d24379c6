/*
 * Lists the songs of one movie page and opens the player screen for the song chosen. onCreate
 * checks connectivity, then basicInitializations runs song_parse on a worker thread to fill the
 * parallel lists song_name and song_parseurl, and posts the UI work back to the main thread
 * through progressBarHandler. There display_songdata turns the two lists into rows for a
 * SimpleAdapter. A tap stores the chosen name and URL in static fields before Main_Play starts.
 * The page address comes from Main_Songlist.movie_url, so that field must be set before this
 * screen opens.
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
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Main_Movielist extends Activity
{

    ProgressDialog progressBar;
    private int progressBarStatus = 0;
    /**
     * Created on the main thread together with the activity, so the runnable posted from the
     * worker thread runs where views may be updated.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Set by song_parse on the worker thread and checked by the posted runnable only after the
     * parse has returned.
     */
    private boolean isUpdateRequired = false;
    public static String moviesong_name = "";
    public static String moviesong_url = "";
    ListView lst_songListView;
    TextView txt_song;
    SimpleAdapter adp_songlist;
    ArrayList<HashMap<String, Object>> song_templist = new ArrayList<HashMap<String, Object>>();

    /**
     * Parallel to song_name: index i here is the link whose text is at index i there.
     * display_songdata and the click handler both rely on this pairing.
     */
    public ArrayList<String> song_parseurl = new ArrayList<String>();
    public ArrayList<String> song_name = new ArrayList<String>();
    private static final String TEST_DEVICE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_activity_list);
        lst_songListView = (ListView) findViewById(R.id.lst_newsong);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(TEST_DEVICE_ID)
                .build();
        mAdView.loadAd(adRequest);


        txt_song = (TextView) findViewById(R.id.txt_song);

        // The header shows Main_Songlist.movie_name only in "Movie_song" mode; otherwise the
        // layout's own text stays.
        if (Main_Page.value_check.equals("Movie_song"))
        {
            txt_song.setText(Main_Songlist.movie_name);

        }

        song_parseurl.clear();
        song_name.clear();
        song_templist.clear();

        // creating connection detector class instance
        cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent == true)
        {

            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.show();
            basicInitializations();
        }
        // if internet status is false then display alert dialog
        else
        {
            // Without a connection nothing is fetched, and pressing OK finishes the activity.
            showAlertDialog(this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }

    // Function to get links
    void song_parse()
    {
        try
        {
            // The URL is used exactly as given, with a 10-second timeout.
            Document getpage = Jsoup.connect(Main_Songlist.movie_url)
                    .timeout(10000).get();
            Elements getrow = getpage
                    .select("div[class=col-md-8 single-main]");
            Elements get_ul = getrow.select("ul");
            // Only the first ul in the content block is read. If the page has none, first()
            // returns null, this select throws NullPointerException, and the generic catch below
            // marks the load as failed.
            Elements items = get_ul.first().select("li");

            for (int i = 0; i < items.size(); i++)
            {
                Element item = items.get(i);

                String link = item.getElementsByTag("a").attr("href");

                // attr returns an empty string when no link in the item has an href, so such items
                // are skipped and both lists grow only together.
                if (link.equals(""))
                {
                    continue;
                }
                else
                {
                    try
                    {
                        // The values are read again from the same element, so the URL added equals
                        // link.
                        song_parseurl.add(String.valueOf(item
                                .getElementsByTag("a").attr("href")));
                        Log.v("song_parseurl", String.valueOf(item
                                .getElementsByTag("a").attr("href")));
                        song_name.add(String.valueOf(item
                                .getElementsByTag("a").text()));
                        Log.v("song_name", String.valueOf(item
                                .getElementsByTag("a").text()));
                    }
                    catch (Exception e)
                    {
                    }

                }

            }
        }
        catch (IOException ex)
        {
            System.err.println("There was an error");
            isUpdateRequired = true;
            Logger.getLogger(Main_Page.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
        catch (Exception e) {
            // Any failure, including the null case above, only sets the flag. Entries already
            // added remain, but the toast branch runs instead of the list.
            isUpdateRequired = true;
            e.printStackTrace();
        }
    }

    // Function to get song from main alphabet url
    void song_parse_alphabet()
    {
        try
        {
            Document getpage = Jsoup.connect(Main_Alpha.main_movie_url)
                    .timeout(10000).get();

            Element table = getpage.select("table").first();
            Log.v("table1", String.valueOf(table));
            Elements rows = table.select("tr");
            for (Element row : rows)
            {
                Elements col = row.select("td ").select("a");
                for (int i = 0; i < col.size(); i++)
                {
                    Element item = col.get(i);
                    song_parseurl.add(String.valueOf(item.attr("href")));
                    Log.v("song_alphaurl", String.valueOf(song_parseurl));
                    song_name.add(String.valueOf(item.text()));
                    Log.v("song_alphaname", String.valueOf(song_name));

                }
            }

        }
        catch (IOException ex)
        {
            System.err.println("There was an error");
            isUpdateRequired = true;
            Logger.getLogger(Main_Page.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
        catch (Exception e)
        {
            isUpdateRequired = true;
            e.printStackTrace();
        }
    }

    /**
     * Starts one thread that runs song_parse, then posts a single runnable that either shows a
     * toast or builds the list. Exceptions from creating or starting the thread are swallowed.
     */
    public void basicInitializations()
    {
        try
        {
            final Thread firstThread = new Thread()
            {
                @Override
                public void run()
                {
                    progressBar.setCancelable(false);
                    initializeApp();

                    progressBarHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isUpdateRequired == true)
                            {
                                progressBar.dismiss();

                                Toast.makeText(
                                        Main_Movielist.this
                                                .getApplicationContext(),
                                        "Please try Again!", 32)
                                        .show();
                                progressBar.dismiss();
                            }
                            else
                            {
                                progressBar.dismiss();
                                // Maps each row's "song_title" and "song_parseurl" entries to the
                                // title and URL text views. These keys must match the ones
                                // display_songdata writes.
                                adp_songlist = new SimpleAdapter(
                                        Main_Movielist.this, song_templist,
                                        R.layout.moviename_customerow,
                                        new String[]
                                                { "song_title", "song_parseurl" },
                                        new int[]
                                                { R.id.txt_title, R.id.txt_songurl });
                                lst_songListView.setAdapter(adp_songlist);
                                // The adapter holds song_templist itself, so filling the list
                                // right after setAdapter, inside the same main-thread runnable,
                                // supplies the rows for the next layout.
                                display_songdata();
                                lst_songListView
                                        .setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {

                                            @Override
                                            public void onItemClick(
                                                    AdapterView<?> parent,
                                                    View view, int position,
                                                    long id)
                                            {
                                                // position indexes the parallel lists directly. This
                                                // works because display_songdata adds exactly one
                                                // row per song_name entry, in the same order.
                                                moviesong_name = song_name
                                                        .get(position);
                                                moviesong_url = song_parseurl
                                                        .get(position);
                                                Intent in = new Intent(
                                                        Main_Movielist.this,
                                                        Main_Play.class);
                                                startActivity(in);
                                            }
                                        });
                            }
                        }
                    });
                }

                public void initializeApp()
                {
                    song_parse();
                }
            };
            firstThread.start();
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Builds one map per entry of song_name, trimming both values; for example, " Song A " becomes
     * "Song A". Each put has its own try, so a failed URL lookup at index i still leaves a row
     * holding the title, and row i stays matched to song_name index i.
     */
    public void display_songdata()
    {
        for (int i = 0; i < song_name.size(); i++)
        {
            HashMap<String, Object> song_temp = new HashMap<String, Object>();
            try
            {
                song_temp.put("song_title", song_name.get(i).trim());
            }
            catch (Exception e)
            {
            }
            try
            {
                song_temp.put("song_parseurl", song_parseurl.get(i).trim());
            }
            catch (Exception e)
            {
            }

            song_templist.add(song_temp);
        }
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
