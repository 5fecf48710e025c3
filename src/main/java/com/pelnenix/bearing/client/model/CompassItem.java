package com.pelnenix.bearing.client.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The app's tables of synced items, each row an item's oid, event, name, date and JSON. */
public class CompassItem {
    public static final String EVENTS = "events";
    public static final String FEED_ITEMS = "feed_items";

    public enum TableNameProvider {
        SESSION("session", "sessions"),
        ATTENDEE("attendee", "attendees");

        private final String objectType;
        private final String pluralForm;

        TableNameProvider(String objectType, String pluralForm) {
            this.objectType = objectType;
            this.pluralForm = pluralForm;
        }

        /** The provider of an object type, or null for a type that has no table, such as a general post's. */
        public static TableNameProvider providerFor(String objectType) {
            for (TableNameProvider provider : values()) {
                // A null object type matches no provider and gives null.
                if (provider.objectType.equals(objectType)) return provider;
            }
            return null;
        }

        public String getPluralForm() {
            return pluralForm;
        }
    }

    /**
     * Every table the provider creates and accepts: events, feed_items, then each
     * TableNameProvider's plural form in enum order.
     */
    public static List<String> tableNames() {
        List<String> tables = new ArrayList<>();
        tables.add(EVENTS);
        tables.add(FEED_ITEMS);
        for (TableNameProvider provider : TableNameProvider.values()) tables.add(provider.getPluralForm());
        return tables;
    }

    public static Uri contentUri(String table) {
        // The provider takes the table name from the URI's last path segment.
        return Uri.parse("content://com.pelnenix.bearing/" + table);
    }

    /**
     * The first matching row's value of one column, or null when no row has that oid. A null
     * cursor is allowed, since try-with-resources skips closing a null resource.
     */
    public static String findColumn(ContentResolver resolver, String table, String oid, String column) {
        try (Cursor cursor = resolver.query(contentUri(table), new String[] {column}, "oid = ?", new String[] {oid}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
