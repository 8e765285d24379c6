/*
 * Answers whether the device has a connected network by asking the system connectivity service for
 * its active network info.
 */
package com.lorberex.Mp3MusicDownloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the list screens whether the device has a connection before they read the site.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null info, which counts as offline here.
		return info != null && info.isConnected();
	}
}
