// Stand-in for Play services' analytics event hit builder.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {
  private final Map<String, String> hit = new HashMap<>();

  public g() { hit.put("&t", "event"); }

  /** Category. */
  public g a(String category) { hit.put("&ec", category); return this; }

  /** Action. */
  public g b(String action) { hit.put("&ea", action); return this; }

  /** Label. */
  public g c(String label) { hit.put("&el", label); return this; }

  /** The hit. */
  public Map<String, String> a() { return new HashMap<>(hit); }
}
