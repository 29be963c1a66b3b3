/*
 * An Application subclass that stores itself in a static field when created and lazily builds
 * shared Volley objects. These are a single RequestQueue and an ImageLoader that uses that queue
 * with a BitmapLruCache. It also caches one Google Analytics Tracker per AnalyticsTrackerId.
 * getInstance returns null until onCreate has run.
 */
package com.oblebex.onekeekdownloder.util;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.oblebex.onekeekdownloder.R;

import java.util.HashMap;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    public static int count = 0;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static AppController instance;
    HashMap<AnalyticsTrackerId, Tracker> trackers = new HashMap<AnalyticsTrackerId, Tracker>();

    public static synchronized AppController getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Makes sure the queue exists before the loader is built, because the constructor reads
        // the field directly.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue,
                    new BitmapLruCache());
        }
        return this.imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so every queued request still carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Synchronized so that two threads cannot both create a tracker for the same key.
     */
    public synchronized Tracker
    getTracker(AnalyticsTrackerId tracker) {

        // Each key gets its tracker built once from the R.xml.google_analytic configuration, and
        // later calls reuse it.
        if (trackers.containsKey(tracker) == false) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.d().a(0);
            Tracker trackerResult = analytics.newTracker(R.xml.google_analytic);

            trackerResult.c(true);

            trackers.put(tracker, trackerResult);
        }
        return trackers.get(tracker);
    }


}
