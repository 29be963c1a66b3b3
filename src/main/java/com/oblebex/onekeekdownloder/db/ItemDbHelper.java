package com.oblebex.onekeekdownloder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the on-disk database, whose schema holds the single table ItemTable.
 */
public class ItemDbHelper extends SQLiteOpenHelper {

    public ItemDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);
    }

    // Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(ItemDbHelper.class.getSimpleName(), "onCreate(SQLiteDatabase db) ");
        // _id is the row key that the provider's query and delete use; ItemId is UNIQUE, so
        // inserting the same id twice fails and saveItem falls back to an update.
        db.execSQL("CREATE TABLE " + "ItemTable" + " ( " +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ItemId" + " TEXT NOT NULL UNIQUE," +
                "ItemName" + "  TEXT," +
                "ItemState" + " BOOLEAN" +
                ");");
        Log.d(ItemDbHelper.class.getSimpleName(), "onCreate(SQLiteDatabase db) ");
    }

    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be upgraded to
    // the current version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Log the version upgrade.
        Log.w(ItemDbHelper.class.getSimpleName(), "Upgrading from version " +
                oldVersion + " to " +
                newVersion + ", which will destroy all old data");
        // Any version change, not just an upgrade to a newer schema, discards every saved row.
        Log.d(ItemDbHelper.class.getSimpleName(), "onUpgrade(SQLiteDatabase db) ");
        // Drop the old table and create a new one.
        db.execSQL("DROP TABLE IF EXISTS " + "ItemTable");

        Log.d(ItemDbHelper.class.getSimpleName(), "onUpgrade(SQLiteDatabase db) ");
        // Create a new one.
        onCreate(db);
    }
}
