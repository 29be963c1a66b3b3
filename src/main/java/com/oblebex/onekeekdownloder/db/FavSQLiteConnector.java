/*
 * Wraps an ItemDbHelper over the ItemDB.db file at schema version 2 and runs the reads and writes
 * on ItemTable. Each read opens the database and returns a live Cursor that the caller must close.
 * The last cursor and database handle are also kept in fields and are overwritten by the next
 * call. Saving tries an insert first and, when SQLite rejects it, falls back to updateItem, which
 * finds the stored row by ItemId.
 */
package com.oblebex.onekeekdownloder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FavSQLiteConnector {

    ItemDbHelper helper;
    Context context;
    SQLiteDatabase database;
    /**
     * Holds only the most recent cursor handed out, and nothing here closes it.
     */
    Cursor cursor;

    public FavSQLiteConnector(Context context) {
        this.context = context;
        Log.d(FavSQLiteConnector.class.getSimpleName(), "FavSQLiteConnector(Context context) ");
        helper = new ItemDbHelper(context, "ItemDB.db", null, 2);
        Log.d(FavSQLiteConnector.class.getSimpleName(), " after  FavSQLiteConnector(Context context) ");
    }


    public Cursor getItemById(String id) {
        database = helper.getReadableDatabase();
        // ItemId is bound as a parameter, so any string is matched literally.
        cursor = database.rawQuery("SELECT  *  FROM  ItemTable WHERE ItemId= ?", new String[]{id});
        return cursor;
    }

    public Cursor getItemByRowId(int rowId) {
        database = helper.getReadableDatabase();
        // The row id is an int concatenated into the where clause, so it can only add a number to
        // the SQL text.
        cursor = database.query("ItemTable", null, "_id" + "=" + rowId, null, null, null, null);
        return cursor;
    }


   public Cursor getAllItems() {
        Log.d("CHEK_DB_ERROR", "BEFORE getAllPhotos()  ");
        database = helper.getReadableDatabase();
        Log.d("CHEK_DB_ERROR", "MIDEL getAllPhotos()  ");
        cursor = database.query("ItemTable", null, null, null, null, null, null);
       Log.d("CHEK_DB_ERROR", "AFTER getAllPhotos()  ");
        return cursor;
    }

    /**
     * Only the ItemId column is selected, which is the shape the provider returns when a
     * projection is given.
     */
    public Cursor getAllItemIds() {
        database = helper.getReadableDatabase();
        String[] columns = {"ItemId"};
        cursor = database.query("ItemTable", columns, null, null, null, null, null);
        return cursor;
    }


    // Inserts the item; if the insert fails (e.g. the ItemId already exists) the existing row is updated.
    public boolean saveItem(ContentValues contentValues) {
        boolean result = false;
        database = helper.getWritableDatabase();

        try {
            // insert returns -1 instead of throwing when the row is rejected, for example when the
            // UNIQUE ItemId constraint is hit.
            long response = database.insert("ItemTable", null, contentValues);
            if (response != -1) {
                result = true;
            } else {
                updateItem(contentValues);
                // Reported as saved even when updateItem finds no row to change.
                result = true;

            }
        } catch (Exception e) {
        }

        // Any exception thrown by the insert or by the update leaves this false.
        return result;
    }


    // When the stored row has a non-zero state, only the id and state are taken from the new values
    // and the stored name is kept.
    public void updateItem(ContentValues cv) {
        Log.d("aaaaaaaaaa", "updateItem > enter " );
        String itemId = cv.getAsString("ItemId");
        Log.d("aaaaaaaaaa", "itemId > "+itemId );
        // This cursor is closed at the end of the method, unlike the cursors returned to callers.
        Cursor c = getItemById(itemId);
        // When no row has this ItemId, nothing is written.
        if (c.getCount() > 0) {
            Log.d("aaaaaaaaaa", "enter if  > "  );
            c.moveToFirst();
            int rowId = c.getInt(c.getColumnIndex("_id"));
            // Example: the stored row has ItemState 1 and ItemName "Song", and the incoming values
            // carry ItemName "New". The update then writes "Song" as the name, with the state read
            // from the incoming values through getAsBoolean.
            if(c.getInt(c.getColumnIndex("ItemState") ) != 0  ){
                Log.d("aaaaaaaaaa", "enter if  2 > "  );
                String name = c.getString(c.getColumnIndex("ItemName"));
                Log.d("aaaaaaaaaa", "values > " + cv.toString());
                Log.d("aaaaaaaaaa", "values-ITEM_STATE > " + cv.getAsString("ItemState"));
                ContentValues cv2 = new ContentValues();
                cv2.put("ItemId", cv.getAsString("ItemId"));
                cv2.put("ItemState", cv.getAsBoolean("ItemState"));
                cv2.put("ItemName", name);
                Log.d("aaaaaaaaaa", "values > " + cv.toString());
                cv = cv2;
            }
            Log.d("aaaaaaaaaa", "values > " + cv.toString());
            SQLiteDatabase db = helper.getWritableDatabase();
            // The row is matched by the _id of the row that was found, not by ItemId.
            db.update("ItemTable", cv, "_id" + " = " + rowId, null);
        }
        c.close();
        Log.d("aaaaaaaaaa", "updateItem > out ");

    }




    public int deleteItem(int rowId) {
        database = helper.getWritableDatabase();
        // The count of deleted rows is logged and returned.
        int result = database.delete("ItemTable", "_id" + " = " + rowId, null);

        Log.d("CHEK_DB_ERROR", "deledte result >>> " + result);
        return result;
    }


}
