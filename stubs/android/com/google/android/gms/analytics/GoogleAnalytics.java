// Stand-in for Play services' GoogleAnalytics: hands out local Trackers, sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
  private static GoogleAnalytics instance;
  private final Logger logger = new Logger();

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) instance = new GoogleAnalytics();
    return instance;
  }

  /** The logger. */
  public Logger d() { return logger; }

  public Tracker newTracker(int xmlRes) { return new Tracker(); }

  public static final class Logger {
    public int level;

    /** Sets the log level. */
    public void a(int level) { this.level = level; }
  }
}
