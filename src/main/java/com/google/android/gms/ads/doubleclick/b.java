/*
 * Wraps a new bm made from builder d's bn; a() returns that instance.
 */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.internal.bm;

public final class b {
  public static final String a = bm.a;
  private final bm b;

  b(d builder) {
    this.b = new bm(builder.a);
  }

  public bm a() {
    return this.b;
  }
}
