/*
 * Keys under which AppController caches one analytics Tracker each.
 */
package com.oblebex.onekeekdownloder.util;

public enum AnalyticsTrackerId {

    APP_TRACKER,
}
