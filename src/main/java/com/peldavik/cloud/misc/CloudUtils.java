/*
 * Extracts the location from the cloud's reply. A missing key gives an empty string, and text that
 * is not JSON throws JSONException.
 */
package com.peldavik.cloud.misc;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudUtils {

    /** Returns the location text of the cloud's reply {"location": "..."}. */
    public static String getInfoFromResult(String result) throws JSONException {
        return new JSONObject(result).optString("location");
    }
}
