// Stand-in for Play services' GCM client: message types from the intent, local registration ids.
package com.google.android.gms.c;

import android.content.Context;
import android.content.Intent;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class a {
  private static final a instance = new a();
  private static final AtomicInteger counter = new AtomicInteger();

  public static a a(Context context) { return instance; }

  /** The message type of a received push intent. */
  public String a(Intent intent) {
    String type = intent.getStringExtra("message_type");
    return type == null ? "gcm" : type;
  }

  /** Registers; answers a registration id. */
  public String a(String... senderIds) throws IOException {
    if (senderIds == null || senderIds.length == 0) throw new IOException("MISSING_SENDER");
    return "reg-" + String.join(",", senderIds) + "-" + counter.incrementAndGet();
  }
}
