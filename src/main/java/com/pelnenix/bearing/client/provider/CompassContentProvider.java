/*
 * Serves the item tables through a content provider backed by one SQLite database, bearing.db.
 * Every table has the same columns with oid as primary key, and every call first maps its URI to a
 * table name, so unknown tables fail before the database is touched.
 */
package com.pelnenix.bearing.client.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelnenix.bearing.client.model.CompassItem;

/** The app's database: one table per kind of item, at content://com.pelnenix.bearing/TABLE. */
public class CompassContentProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1: onCreate runs only when the database file is first made, creating one table
        // for each name in CompassItem.tableNames().
        helper = new SQLiteOpenHelper(getContext(), "bearing.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : CompassItem.tableNames()) {
                    db.execSQL("CREATE TABLE " + table + " (oid TEXT PRIMARY KEY, event_oid TEXT, name TEXT, published TEXT, json TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!CompassItem.tableNames().contains(table)) throw new IllegalArgumentException("Unknown table " + uri);
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE makes an insert with an existing oid replace that row rather than fail.
        helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The returned URI appends the row's oid, e.g. .../feed_items/OID.
        return Uri.withAppendedPath(uri, values.getAsString("oid"));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void shutdown() {
        helper.close();
    }
}
