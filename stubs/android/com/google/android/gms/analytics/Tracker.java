// Stand-in for Play services' analytics Tracker: logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
  boolean autoActivity;

  /** Enables automatic activity tracking. */
  public void c(boolean enabled) { autoActivity = enabled; }

  /** Sends a hit. */
  public void a(Map<String, String> hit) { Log.d("Tracker", "hit " + hit); }
}
