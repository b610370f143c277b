/*
 * Turns a phone number into a location name, first by formatting it and querying LocationUtils
 * through the context's content resolver, then by falling back to one of two offline geocoders.
 * Numbers starting with "+" but not with lookupPrefix, and any number when MoKeeUtils reports the
 * language unsupported, go to the Google geocoder; the rest go to PhoneNumberOfflineGeocoder.
 */
package com.peldavik.cloud.location;

import android.content.ContentResolver;
import android.content.Context;
import android.mokee.location.PhoneNumberOfflineGeocoder;
import android.mokee.utils.MoKeeUtils;

import com.peldavik.aegis.PacifierInfo;
import com.peldavik.utils.PhoneNumberUtils;

public final class OfflineNumber {
    // International numbers with any other prefix are looked up by the Google geocoder
    private static final String lookupPrefix = xorDecode(toCharBuffer("gA\u00fd"));
    public static String detect(String number, Context context) {
        ContentResolver resolver = context.getContentResolver();
        int counter = CloudNumber.counter;
        String toLookup = PhoneNumberUtils.formatNumber(number);

        LocationInfo li = LocationUtils.getLocationInfo(resolver, toLookup);
        if (li != null) {
            return li.getLocation();
        }

        if ((toLookup.startsWith("+") && !toLookup.startsWith(lookupPrefix))
                || !MoKeeUtils.isSupportLanguage(true)) {
            // Use google geosearch
            return com.google.location.OfflineNumber.getGeocodedLocationFor(context, toLookup);
        }

        // Use our own geocodedsearch
        String phoneLocation = PhoneNumberOfflineGeocoder.getPhoneLocation(toLookup);
        // Only this last path can bump CloudNumber.counter, and only while PacifierInfo.counter is
        // nonzero; the value read at entry is incremented and written back.
        if (PacifierInfo.counter != 0) {
            counter++;
            CloudNumber.counter = counter;
        }
        return phoneLocation;
    }

    private static char[] toCharBuffer(final String s) {
        final char [] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 241;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its index modulo seven, so index 0 and index 7
     * share a key, then interns the result.
     */
    private static String xorDecode(final char [] chars) {
        for (int i = 0, N = chars.length; i < N; ++i) {
            int k;
            switch (i % 7) {
            case 0: k = 76;
            break;
            case 1: k = 121;
            break;
            case 2: k = 203;
            break;
            case 3: k = 29;
            break;
            case 4: k = 223;
            break;
            case 5: k = 149;
            break;
            default: k = 241;
            break;
            }
            chars[i] ^= k;
        }
        return new String(chars).intern();
    }
}
