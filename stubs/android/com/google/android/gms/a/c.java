// Stand-in for Play services' analytics activity reporter: logs activity start and stop.
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class c {
  private static final c instance = new c();

  public static c a(Context context) { return instance; }

  /** Activity start. */
  public void a(Activity activity) {
    Log.d("Analytics", "start " + activity.getClass().getSimpleName());
  }

  /** Activity stop. */
  public void c(Activity activity) {
    Log.d("Analytics", "stop " + activity.getClass().getSimpleName());
  }
}
