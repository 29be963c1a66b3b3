/*
 * Exposes the favourites table through a content provider by forwarding each call to a
 * FavSQLiteConnector that is created lazily on first use. Queries choose their result from the
 * arguments alone: any non-null projection returns only the ItemId column, no selection returns
 * every row, and otherwise the selection is read as a row id. Inserts and deletes write first and
 * then notify observers of the passed uri.
 */
package com.oblebex.onekeekdownloder.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DBConntentProvider extends ContentProvider {
    FavSQLiteConnector connector;


    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (connector == null) connector = new FavSQLiteConnector(getContext());
        if(projection != null){
            return  connector.getAllItemIds();

        }else {
            if(selection == null){
                return  connector.getAllItems();
            }else{
                // A selection such as "5" reads the row with _id 5, and a non-numeric selection
                // throws NumberFormatException.
                return     connector.getItemByRowId(Integer.parseInt(selection));
            }
        }

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (connector == null) connector = new FavSQLiteConnector(getContext());
     connector.saveItem(values);
        getContext().getContentResolver().notifyChange(uri,null);

        // The same uri that was passed in is returned, without the new row id appended.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection must hold the numeric _id, and it is parsed before the connector exists,
        // so a bad value fails before the database is touched.
        int id = Integer.parseInt(selection);
        if (connector == null) connector = new FavSQLiteConnector(getContext());
        int count = connector.deleteItem(id);
        getContext().getContentResolver().notifyChange(uri,null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
