/*
 * Downloads one URL into a file named after the title inside a fixed music folder on external
 * storage, and sends percentage progress to a NotificationHelper. onPreExecute picks a
 * notification number, doInBackground streams the body in 1 KB chunks, and onPostExecute either
 * completes or clears the notification. If the first request throws, the exception text is turned
 * into a second URL and the same download runs once more. Only when that second attempt also fails
 * is the failure flag set.
 */
package com.lorberex.Mp3MusicDownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background Async Task to download file
 * */
public class DownloadTask extends AsyncTask<String, Integer, Void>
{
    /**
     * Static, so every task in the process shares this count. It is bumped before each use, so
     * with the start value 1 the first task passes 2, the next 3, and so on.
     */
    public static int notificationID = 1;
    Context context;
    String title, newurl = "";
    /**
     * Static, and written before the output file is opened, so it holds the latest task's target
     * path even when that download later fails.
     */
    public static String downloadPath;
    /**
     * Despite the name, true means both attempts failed. Only the inner catch sets it, and
     * onPostExecute reads it after doInBackground has returned.
     */
    boolean download = false;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    private NotificationHelper mNotificationHelper;

    public DownloadTask(Context context, String title)
    {
        this.context = context;
        this.title = title;
        mNotificationHelper = new NotificationHelper(context, title);
    }

    /**
     * AsyncTask runs this on the main thread before doInBackground, so the number is chosen and
     * the notification created before any progress is sent.
     */
    @Override
    protected void onPreExecute()
    {
        // build notification first
        notificationID += 1;
        mNotificationHelper.createNotification(notificationID);

    }

    @Override
    protected Void doInBackground(String... aurl)
    {
        try {

            // Only spaces are encoded; every other character of the URL passes through unchanged.
            URL url = new URL(aurl[0].replaceAll(" ", "%20"));
            URLConnection conexion = url.openConnection();
            conexion.setDoInput(true);
            conexion.connect();

            downloadPath = "mnt/sdcard/Music Download/"+title;
            File path = new File("mnt/sdcard/Music Download/");
            path.mkdirs();
            // A title that resolves outside the folder throws IOException here, before any file is
            // created, and control moves to the catch below.
            File outputfile = resolveInside(path, title);
            FileOutputStream fileOutput = new FileOutputStream(outputfile);

            InputStream inputStream = conexion.getInputStream();

            // getContentLength returns -1 when the server sends no length, and the totalSize > 0
            // test then skips every progress report.
            int totalSize = conexion.getContentLength();

            int downloadedSize = 0;

            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            while ((bufferLength = inputStream.read(buffer)) > 0)
            {

                downloadedSize += bufferLength;
                // The product is taken as a long. For a 30,000,000-byte file, 30,000,000 * 100
                // would overflow an int, but as a long it gives 3,000,000,000 / 30,000,000 = 100.
                if (totalSize > 0)
                    onProgressUpdate((int) (downloadedSize * 100L / totalSize));

                fileOutput.write(buffer, 0, bufferLength);
            }

            fileOutput.close();
            inputStream.close();
        } catch (Exception e)
        {
            // The exception text of a failed request holds the URL to retry with
            Log.v("download error", String.valueOf(e));
            newurl = String.valueOf(e);
            // For example, "java.io.FileNotFoundException: X" becomes "X". For any other exception
            // the class name stays at the front, so new URL below throws and the failure flag is
            // set.
            newurl = newurl.replaceAll("java.io.FileNotFoundException: ", "");
            newurl = newurl.replaceAll(" ", "%20");
            Log.v("new url", newurl);
            try {

                URL url = new URL(newurl);
                URLConnection conexion = url.openConnection();
                conexion.setDoInput(true);
                conexion.connect();

                downloadPath = "mnt/sdcard/Music Download/"+title;
                File path = new File("mnt/sdcard/Music Download/");
                path.mkdirs();
                // Same containment check as the first attempt, so a title that escapes the folder
                // fails here too and ends in the failure branch.
                File outputfile = resolveInside(path, title);
                FileOutputStream fileOutput = new FileOutputStream(outputfile);

                InputStream inputStream = conexion.getInputStream();

                int totalSize = conexion.getContentLength();

                int downloadedSize = 0;

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) > 0)
                {

                    downloadedSize += bufferLength;
                    if (totalSize > 0)
                        onProgressUpdate((int) (downloadedSize * 100L / totalSize));

                    fileOutput.write(buffer, 0, bufferLength);
                }

                fileOutput.close();
                inputStream.close();
            } catch (Exception e1)
            {
                download = true;
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds base/name and rejects any name whose canonical path leaves base; for example,
     * "../a.mp3" resolves into the folder's parent and throws IOException. The separator is
     * appended so that a sibling such as "Music Download2/x" cannot pass the prefix test.
     */
    private static File resolveInside(File base, String name) throws IOException
    {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        mNotificationHelper.progressUpdate(progress[0]);
    }

    @Override
    protected void onPostExecute(Void unused)
    {
        // On failure a toast message appears, otherwise the notification is completed
        if(download == true)
        {
            Toast.makeText(context, "Could Not Connect to Server.", 5)
                    .show();
            mNotificationHelper.clearNotification();
        }
        else
        {
            mNotificationHelper.completed();
        }
    }
}
