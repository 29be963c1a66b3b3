// Stand-in for Play services' availability check: 0 means available.
package com.google.android.gms.common;

import android.content.Context;

public final class f {
  public static int a(Context context) { return 0; }
}
