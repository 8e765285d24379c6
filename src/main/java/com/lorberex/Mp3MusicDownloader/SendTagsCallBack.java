/*
 * Callback for a task's start, progress updates by length, and end.
 */
package com.lorberex.Mp3MusicDownloader;

public interface SendTagsCallBack {
	
	public void onTaskStarts();
	public void onStatusChange(int length);
	public void onTaskEnds();

}
