// Stand-in for Play services' internal ad request holder (built by doubleclick.b).
package com.google.android.gms.internal;

public final class bm {
  public static final String a = "DEVICE_ID_EMULATOR";
  final bn b;

  public bm(bn builder) { this.b = builder; }
}
