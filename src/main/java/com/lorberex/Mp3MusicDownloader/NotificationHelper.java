/*
 * Shows and updates a status-bar download notification for one title under a caller-chosen id.
 * createNotification must run first: it fetches the manager, stores the id and posts an ongoing
 * notification at 0%. progressUpdate then rewrites that notification with a new percentage under
 * the same id. completed swaps it for a dismissible "Download Complete" notification, while
 * clearNotification just removes it.
 */
package com.lorberex.Mp3MusicDownloader;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationHelper extends Activity {
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mContentIntent;
	private Context mContext;
	private CharSequence mContentTitle;
	/**
	 * Replaced by createNotification's argument, so downloads given different ids get separate
	 * notifications.
	 */
	private int NOTIFICATION_ID = 1;
	private String title;
	int icon;
	CharSequence tickerText;

	public NotificationHelper(Context c, String title) {

		
		mContext = c;
		this.title =title;
		
	}

	public void createNotification(int newtask) {

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		NOTIFICATION_ID=newtask;
		icon = android.R.drawable.stat_sys_download;
		
		// The text that will appear once the notification is created
		tickerText = "download";
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);

		mContentTitle = title;
		CharSequence contentText = "0% complete";

		Intent notificationIntent = new Intent();
		mContentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		mNotification.setLatestEventInfo(mContext, mContentTitle,
				contentText, mContentIntent);
		// Marks it as ongoing, so clearing all notifications leaves the progress one in place.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

	}

	/**
	 * Needs createNotification first, since it reuses the stored notification and manager; 45
	 * gives "45% complete".
	 */
	public void progressUpdate(int percentageComplete) {

		CharSequence contentText = percentageComplete + "% complete";
		mNotification.setLatestEventInfo(mContext, mContentTitle,
				contentText, mContentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	public void completed() {
		// Remove the notification from the notification bar
		mNotificationManager.cancel(NOTIFICATION_ID);
		Notification completeNotification = new Notification(icon, 
				tickerText, System.currentTimeMillis()
				);
		try {
			
			mContext.getPackageManager();				
			Intent completeIntent = new Intent();
			PendingIntent cIntent = PendingIntent.getActivity(
					mContext, 0, completeIntent, 0);
			completeNotification.setLatestEventInfo(mContext, this.title,
					"Download Complete", cIntent);
			// Auto-cancel lets a tap dismiss the finished notification, which reuses the same id
			// as the progress one.
			completeNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(NOTIFICATION_ID, completeNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("LOG", "last");
	}

	public void clearNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
		
	}

}
