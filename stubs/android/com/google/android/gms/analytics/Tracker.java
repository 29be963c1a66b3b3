// Stand-in for Play services' analytics Tracker: logs each hit and keeps it in hits.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
  public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());
  public boolean autoActivity;

  /** Enables automatic activity tracking. */
  public void c(boolean enabled) { autoActivity = enabled; }

  /** Sends a hit. */
  public void a(Map<String, String> hit) {
    Log.d("Tracker", "hit " + hit);
    hits.add(new HashMap<>(hit));
  }
}
