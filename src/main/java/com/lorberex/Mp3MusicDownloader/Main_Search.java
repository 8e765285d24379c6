/*
 * Shows a grid of the letters A to Z and opens Main_Alpha for the letter tapped. The tap's grid
 * position picks the matching page name from a parallel array and stores it in the static
 * song_alpha_url, which Main_Alpha's song_parse appends to its base address.
 */
package com.lorberex.Mp3MusicDownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main_Search extends Activity {

    /**
     * Parallel to Alpha_Song_Url: both hold 26 entries in the same order, and one grid position
     * indexes both.
     */
    String[] Alphabet = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};
    String[] Alpha_Song_Url = new String[]{"movies-a.html", "movies-b.html", "movies-c.html",
            "movies-d.html", "movies-e.html", "movies-f.html", "movies-g.html", "movies-h.html",
            "movies-i.html", "movies-j.html", "movies-k.html", "movies-l.html", "movies-m.html",
            "movies-n.html", "movies-o.html", "movies-p.html", "movies-q.html", "movies-r.html",
            "movies-s.html", "movies-t.html", "movies-u.html", "movies-v.html", "movies-w.html",
            "movies-x.html", "movies-y.html", "movies-z.html"};
    ArrayAdapter<String> adp_searchalpha;
    GridView grd_alpha;
    private static final String TEST_DEVICE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Static and shared, so it keeps the last letter's page until another tap replaces it.
     */
    public static String song_alpha_url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchsong_activity);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(TEST_DEVICE_ID)
                .build();
        mAdView.loadAd(adRequest);


        grd_alpha = (GridView) findViewById(R.id.grd_alpha);
        adp_searchalpha = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.activity_alph, Alphabet);
        grd_alpha.setAdapter(adp_searchalpha);
        grd_alpha.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // The position is the index into Alphabet as shown by the adapter; tapping "C" at
                // position 2 stores "movies-c.html". It is set before startActivity, so the value
                // is in place when Main_Alpha loads.
                song_alpha_url = Alpha_Song_Url[position];

                Intent in = new Intent(Main_Search.this,
                        Main_Alpha.class);
                startActivity(in);

            }
        });

    }
}
