// Stand-in for Play services' internal ad request builder state (held by doubleclick.d).
package com.google.android.gms.internal;

public final class bn {
  public bn() {}
}
