/*
 * Holds one bn; each a() call builds a new b from it.
 */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.internal.bn;

public final class d {
  final bn a = new bn();

  public b a() {
    return new b(this);
  }
}
