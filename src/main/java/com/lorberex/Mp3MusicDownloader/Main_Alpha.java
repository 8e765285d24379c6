/*
 * Shows the movie titles from one alphabet page of a song site and lets the user filter them and
 * open one. onCreate checks connectivity, then basicInitializations fetches and parses the page on
 * a worker thread through song_parse. song_parse fills movie_name and sets isUpdateRequired on any
 * error. The result goes back to the main thread through progressBarHandler, where the adapter,
 * the row click listener and the search-box watcher are attached. A tapped row's title and URL are
 * put into the static main_movie_name and main_movie_url before Main_search_song_list starts.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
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

public class Main_Alpha extends Activity {

    ProgressDialog progressBar;
    private int progressBarStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the worker thread run on the main thread, where views may be touched.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Written by song_parse on the worker thread and read only in the runnable posted after it, so
     * the parse has always finished before the flag is checked.
     */
    private boolean isUpdateRequired = false;

    MyCustomAdapter dataAdapter = null;
    EditText edt_searchsong;
    ConnectionDetector cd;
    TextView txt_moviename;
    SimpleAdapter adp_songlist;
    ArrayList<HashMap<String, Object>> song_templist = new ArrayList<HashMap<String, Object>>();
    public static ArrayList<String> movie_parseurl;
    /**
     * Filled by song_parse and handed to MyCustomAdapter, whose base class keeps this same list as
     * the rows it counts. Filtering clears it and refills it.
     */
    ArrayList<Country> movie_name = new ArrayList<Country>();
    Boolean isInternetPresent = false;
    ListView lst_serchalphasong;
    /**
     * Set by the row click handler just before Main_search_song_list starts. Being static, they
     * keep the last choice beyond this activity instance.
     */
    public static String main_movie_name = "", main_movie_url = "";
    private static final String TEST_DEVICE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alpha_song_list);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(Main_Alpha.TEST_DEVICE_ID).build();
        mAdView.loadAd(adRequest);

        edt_searchsong = (EditText) findViewById(R.id.edt_searchsong);
        movie_parseurl = new ArrayList<String>();
        txt_moviename = (TextView) findViewById(R.id.txt_song);

        // value_check is compared with equals, so it must be non-null when this screen opens. The
        // header reads "Movie" only in the "Movie_song" mode.
        if (Main_Page.value_check.equals("Movie_song")) {
            txt_moviename.setText("Movie");

        }
        // creating connection detector class instance
        cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent == true) {

            // The spinner stays up until the posted runnable dismisses it, on both the success and
            // the failure path.
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.show();
            basicInitializations();
        }
        // if internet status is false then display alert dialog
        else {
            // Without a connection no fetch starts, and the dialog's OK button finishes the
            // activity.
            showAlertDialog(
                    this,
                    "No Internet Connection",
                    "You don't have internet connection.",
                    false);
        }
    }

    /**
     * Fetches the page named by Main_Search.song_alpha_url, appended to a fixed site address, with
     * a 10-second timeout, and adds one Country per list item in the main content block. The
     * selector compares the whole class attribute value, so a block whose classes differ in order
     * or include extra classes gives no items. The result is then an empty list, not an error.
     */
    void song_parse() {
        try {

            Document getpage = Jsoup.connect("http://songspk3.in/"+Main_Search.song_alpha_url).timeout(10000).get();
            Elements getrow = getpage.select("div[class=col-md-8 single-main]");
            Elements items = getrow.select("li");

            for (int i = 0; i < items.size(); i++) {
                Element item = items.get(i);
                // text() joins the text of every link in the item, while attr("href") below takes
                // the first link that has an href. An item with several links therefore gives a
                // combined name and a single URL.
                String name = items.get(i).select("a").text();
                Log.v("src2", String.valueOf(name));

                String link = item.getElementsByTag("a").attr("href");
                Log.v("link", String.valueOf(link));

                // Items are kept only when the name has 2 to 50 characters and the link at least
                // 2. For example, a one-letter heading or a 60-character line is dropped.
                if (name.length() > 50 || name.length() < 2 || link.length() < 2) {
                } else {
                    System.out.println("Name Movie : " + name);
                    Country country = new Country(name, link);
                    movie_name.add(country);
                    System.out.println("Link Movie : " + link);
                }
            }

        } catch (IOException ex) {
            System.err.println("There was an error");
            // Either kind of failure only sets the flag. Entries already added stay in movie_name,
            // but the flag selects the toast branch, so they are not shown.
            isUpdateRequired = true;
            Logger.getLogger(Main_Page.class.getName()).log(Level.SEVERE,
                    null, ex);
        } catch (Exception e) {
            isUpdateRequired = true;
            e.printStackTrace();
        }
    }

    /**
     * Runs song_parse on a new thread, because Android does not allow network access on the main
     * thread. It then posts one runnable that either shows a toast or builds the list. Any
     * exception thrown while creating or starting the thread is swallowed.
     */
    public void basicInitializations() {
        try {
            final Thread firstThread = new Thread() {
                @Override
                public void run() {
                    progressBar.setCancelable(false);
                    initializeApp();
                    progressBarHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // song_parse has returned by now, since the post comes after
                            // initializeApp on the same thread.
                            if (isUpdateRequired) {
                                progressBar.dismiss();

                                Toast.makeText(
                                        Main_Alpha.this.getApplicationContext(),
                                        "No Song Found!", 32)
                                        .show();
                                progressBar.dismiss();
                            } else {
                                progressBar.dismiss();


                                // The list, click listener and watcher are wired only on success.
                                // On failure the list and search box are left without an adapter
                                // or watcher.
                                lst_serchalphasong = (ListView) findViewById(R.id.lst_serchalphasong);

                                // Assign adapter to ListView
                                dataAdapter = new MyCustomAdapter(Main_Alpha.this,
                                        R.layout.moviename_customerow,
                                        movie_name);
                                lst_serchalphasong.setAdapter(dataAdapter);
                                lst_serchalphasong
                                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(
                                                    AdapterView<?> parent,
                                                    View view, int position,
                                                    long id) {
                                                // The title and URL are read back from the row's
                                                // text views, not from the list, so those views must
                                                // keep holding the title and the link. getView
                                                // decides what goes into them.
                                                TextView txt_moviename = (TextView) view.findViewById(R.id.txt_title);
                                                main_movie_name = txt_moviename.getText().toString();
                                                TextView txt_url = (TextView) view.findViewById(R.id.txt_songurl);
                                                main_movie_url = txt_url.getText().toString();
                                                Intent in = new Intent(Main_Alpha.this, Main_search_song_list.class);
                                                startActivity(in);
                                            }
                                        });
                                edt_searchsong
                                        .addTextChangedListener(new TextWatcher() {

                                            @Override
                                            public void onTextChanged(
                                                    CharSequence s, int start,
                                                    int before, int count) {
                                                // Filtering runs asynchronously: performFiltering on
                                                // a worker thread, then publishResults on the main
                                                // thread.
                                                dataAdapter.getFilter().filter(
                                                        s.toString());

                                            }

                                            @Override
                                            public void beforeTextChanged(
                                                    CharSequence s, int start,
                                                    int count, int after) {

                                            }

                                            @Override
                                            public void afterTextChanged(
                                                    Editable s) {

                                            }
                                        });
                            }
                        }
                    });
                }

                public void initializeApp() {

                    song_parse();
                }
            };
            firstThread.start();
        } catch (Exception e) {
        }
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Keeps three lists. originalList is a fixed copy of the full parse, countryList is what
     * getView reads, and the base-class list (movie_name) sets the row count. publishResults keeps
     * the last two the same length and order; getView would index past countryList if they
     * diverged.
     */
    private class MyCustomAdapter extends ArrayAdapter<Country> {

        private ArrayList<Country> countryList = new ArrayList<Country>();
        private ArrayList<Country> originalList;
        private CountryFilter filter;

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Country> countryList) {
            super(context, textViewResourceId, countryList);
            // Copies are taken here, so when clear and add later change movie_name, originalList
            // is not altered.
            this.countryList.addAll(countryList);

            originalList = new ArrayList<Country>();
            originalList.addAll(countryList);

        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new CountryFilter();
            }
            return filter;
        }

        private class ViewHolder {
            TextView code;
            TextView name;
            TextView continent;
            TextView region;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // Rows are inflated once and then recycled. The holder stored in the tag saves the two
            // findViewById calls when a row is reused.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.moviename_customerow, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.txt_title);
                holder.name = (TextView) convertView.findViewById(R.id.txt_songurl);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Country country = countryList.get(position);

            // The title view receives getCode and the URL view receives getName. The click handler
            // reads them back in that same pairing.
            holder.code.setText(country.getCode());
            holder.name.setText(country.getName());
            return convertView;

        }

        private class CountryFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both the query and each entry's toString are lowercased, so matching ignores
                // case; for example, "dil" matches an entry whose text contains "Dil".
                charSequence = charSequence.toString().toLowerCase();
                FilterResults result = new FilterResults();
                if (charSequence != null
                        && charSequence.toString().length() > 0) {
                    ArrayList<Country> filteredItems = new ArrayList<Country>();
                    for (int i = 0, l = originalList.size(); i < l; i++) {
                        Country country = originalList.get(i);
                        if (country.toString().toLowerCase()
                                .contains(charSequence))
                            filteredItems.add(country);
                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                } else {
                    synchronized (this) {
                        result.values = originalList;
                        result.count = originalList.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // countryList is now either a fresh filtered list or originalList itself. Neither
                // is the base list, so clear() below does not empty the entries being copied back
                // into it.
                countryList = (ArrayList<Country>) results.values;
                notifyDataSetChanged();
                clear();
                for (int i = 0, l = countryList.size(); i < l; i++)
                    add(countryList.get(i));
                notifyDataSetInvalidated();
            }
        }

    }

}
