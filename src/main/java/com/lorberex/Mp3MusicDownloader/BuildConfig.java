package com.lorberex.Mp3MusicDownloader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
