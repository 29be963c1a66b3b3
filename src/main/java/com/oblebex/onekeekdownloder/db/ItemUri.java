/*
 * Holds the content uri that clients pass to the provider for item rows.
 */
package com.oblebex.onekeekdownloder.db;

import android.net.Uri;

public class ItemUri {

    public static final Uri CONTENT_URI = Uri.parse("content://com.oblebex.onekeekdownloder.db.provider/item");
}
