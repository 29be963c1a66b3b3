// Stand-in for Play services' ad banner view: a grey "Ad" placeholder that records what it was asked.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PublisherAdView extends TextView {
  b request;
  boolean destroyed, paused;

  public PublisherAdView(Context context) { this(context, null); }

  public PublisherAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText("Ad");
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.LTGRAY);
    setMinimumHeight(50);
    setMinimumWidth(100);
  }

  /** Load: keeps the request. */
  public void a(b request) { this.request = request; }

  /** Destroy. */
  public void a() { destroyed = true; }

  /** Pause. */
  public void b() { paused = true; }

  /** Resume. */
  public void c() { paused = false; }
}
