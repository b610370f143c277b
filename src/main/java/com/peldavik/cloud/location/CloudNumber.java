/*
 * Looks up a number's location from the cloud. detect resets the static result fields, then runs a
 * NumberQueryTask on the number reduced by formatNumber, in the caller's thread. It returns
 * resultInfo only if resultAvailable was set during that call.
 */
package com.peldavik.cloud.location;

import com.peldavik.utils.PhoneNumberUtils;

public final class CloudNumber {

    /** The cloud's query address, with one %s for the number; set by the caller. */
    public static String queryUrlFormat;
    static int shortTimeout = 5000;
    static int longTimeout = 15000;

    static String resultInfo;
    static boolean resultAvailable;
    static int counter;

    /**
     * Asks the cloud for the number's location, waiting the long timeout when
     * longRequest is set, else the short one. Returns null when the cloud has no answer.
     */
    public static synchronized String detect(String number, boolean longRequest) {
        // The result fields are statics shared by every caller, so they are cleared before each
        // query. Because detect is synchronized, a second caller cannot clear or overwrite them in
        // the middle of a call.
        resultInfo = null;
        resultAvailable = false;
        try {
            new NumberQueryTask(PhoneNumberUtils.formatNumber(number), longRequest).call();
        } catch (Exception e) {
            // Any exception, from formatting or from the query, gives the same null as a query
            // with no answer.
            return null;
        }
        return resultAvailable ? resultInfo : null;
    }
}
