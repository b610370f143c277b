/*
 * Reads one number's stored record from a content provider. getLocationInfo queries CONTENT_URI
 * with the number as a bound selection argument and copies the first row into a LocationInfo. The
 * column constants are the provider's schema, so a provider table must use exactly these names.
 */
package com.peldavik.cloud.location;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class LocationUtils {

    public static final String AUTHORITY = "com.peldavik.cloud.location";
    /**
     * The provider has to be registered under AUTHORITY, or the resolver finds nothing to query.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/location");

    public static final String NUMBER = "number";
    public static final String LOCATION = "location";
    public static final String PHONE_TYPE = "phone_type";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String USER_MARK = "user_mark";
    public static final String UPDATE_TIME = "update_time";

    /**
     * Returns the stored location and user mark of the number, or null when
     * there is no provider or no row for it.
     */
    public static LocationInfo getLocationInfo(ContentResolver resolver, String number) {
        // The number is matched exactly as given, with no formatting, so callers must pass it in
        // the stored form. The null projection fetches every column.
        Cursor cursor = resolver.query(CONTENT_URI, null, NUMBER + "=?", new String[] { number }, null);
        // ContentResolver.query gives null when no provider answers for the authority, so a
        // missing provider reads the same as a missing row.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and any further rows for the same number are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LocationInfo info = new LocationInfo();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // provider lacking any of the six columns makes this method throw instead of returning
            // null.
            info.setNumber(cursor.getString(cursor.getColumnIndexOrThrow(NUMBER)));
            info.setLocation(cursor.getString(cursor.getColumnIndexOrThrow(LOCATION)));
            info.setPhoneType(cursor.getInt(cursor.getColumnIndexOrThrow(PHONE_TYPE)));
            info.setEngineType(cursor.getInt(cursor.getColumnIndexOrThrow(ENGINE_TYPE)));
            info.setUserMark(cursor.getString(cursor.getColumnIndexOrThrow(USER_MARK)));
            info.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow(UPDATE_TIME)));
            return info;
        } finally {
            // The finally block closes the cursor on every path, including the early return for an
            // empty cursor and any exception while reading.
            cursor.close();
        }
    }
}
