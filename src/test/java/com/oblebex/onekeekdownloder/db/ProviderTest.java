/*
 * Exercises the item provider through the ContentResolver: repeated inserts of one ItemId, queries
 * of all rows, by row id and with a projection, and deleting a single row. Rows are compared as
 * strings, so both content and order are checked.
 */
package com.oblebex.onekeekdownloder.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.oblebex.onekeekdownloder.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProviderTest extends AppTest {

    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * ItemState is put as a boolean and read back as the integer 1 or 0.
     */
    void insert(String id, String name, boolean state) {
        ContentValues v = new ContentValues();
        v.put("ItemId", id);
        v.put("ItemName", name);
        v.put("ItemState", state);
        resolver.insert(ItemUri.CONTENT_URI, v);
    }

    /** "_id,ItemId,ItemName,ItemState;" of each row the cursor holds. */
    static String rows(Cursor c) {
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            s.append(c.getInt(0)).append(',').append(c.getString(1)).append(',').append(c.getString(2))
                    .append(',').append(c.getInt(3)).append(';');
        c.close();
        return s.toString();
    }

    String all() {
        return rows(resolver.query(ItemUri.CONTENT_URI, null, null, null, null));
    }

    @Test
    public void repeatedItemIdKeepsOneRowUnderUpdateItemsRules() {
        insert("clip1", "first try", false);
        // The repeated ItemId updates the failed row in place: still one row with _id 1, now named
        // and marked succeeded.
        insert("clip1", "First_clip", true);
        assertEquals("a failed row takes the new name and state", "1,clip1,First_clip,1;", all());

        // A later failure on a succeeded row clears its state to 0 but keeps its name.
        insert("clip1", "not available", false);
        assertEquals("a succeeded row keeps its name", "1,clip1,First_clip,0;", all());
    }

    @Test
    public void queryByRowIdOrIdsOnlyAndDeleteOfOneRowLeavesTheOthers() {
        insert("a", "A", true);
        insert("b", "B", false);
        insert("c", "C", true);

        // A bare "2" as selection is taken as the row id, giving only row _id 2.
        assertEquals("2,b,B,0;", rows(resolver.query(ItemUri.CONTENT_URI, null, "2", null, null)));
        // A projection of one column returns only that column, for all three rows.
        try (Cursor ids = resolver.query(ItemUri.CONTENT_URI, new String[] {"ItemId"}, null, null, null)) {
            assertArrayEquals(new String[] {"ItemId"}, ids.getColumnNames());
            assertEquals(3, ids.getCount());
        }

        // Only row 2 is removed; rows 1 and 3 keep their ids.
        resolver.delete(ItemUri.CONTENT_URI, "2", null);
        assertEquals("1,a,A,1;3,c,C,1;", all());
    }
}
