package com.google.location;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;
import com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.peldavik.aegis.PacifierInfo;

import java.util.Locale;

public class OfflineNumber {
    private static final String serviceName = xorDecode(xorPrepare("`:\u0081u\u000e"));
    private static PhoneNumberOfflineGeocoder geocoder;
    private static PhoneNumberUtil phoneNumberUtil;

    public static int counter;

    private static synchronized PhoneNumberUtil getPhoneNumberUtil() {
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }
        return phoneNumberUtil;
    }

    private static synchronized PhoneNumberOfflineGeocoder getGeocoder() {
        if (geocoder == null) {
            geocoder = PhoneNumberOfflineGeocoder.getInstance();
        }
        return geocoder;
    }

    public static String getGeocodedLocationFor(Context context, String number) {
        Phonenumber.PhoneNumber pn;
        int i = counter;
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        pn = parseNumber(number, getCurrentCountryIso(context, locale));

        if (pn != null) {
            return getGeocoder().getDescriptionForNumber(pn, locale);
        }
        if (i != 0) {
            PacifierInfo.counter++;
        }
        return null;
    }

    private static Phonenumber.PhoneNumber parseNumber(String number, String countryIso) {
        try {
            return getPhoneNumberUtil().parse(number, countryIso);
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static synchronized String getCurrentCountryIso(Context context, Locale locale) {
        int i = counter;
        // Without any SIM card, network's country ISO is not available. In that case,
        // we use the country of the given locale.
        String countryIso;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                serviceName);
        countryIso = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = locale.getCountry();
        }
        String result = countryIso.toUpperCase(Locale.ENGLISH);
        if (PacifierInfo.counter != 0) {
            counter = i + 1;
        }
        return result;
    }

    private static char[] xorPrepare(String s) {
        char[] chars = s.toCharArray();
        int end = chars.length;
        if(end < 2) {
            chars[0] ^= 0xFE;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int end = chars.length;
        for(int i = 0; i < end; i++) {
            int m = i % 7;
            switch(m) {
                case 0:
                    chars[i] ^= 0x10;
                    break;
                case 1:
                    chars[i] ^= 0x52;
                    break;
                case 2:
                    chars[i] ^= 0xEE;
                    break;
                case 3:
                    chars[i] ^= 0x1B;
                    break;
                case 4:
                    chars[i] ^= 0x6B;
                    break;
                case 5:
                    chars[i] ^= 0xF7;
                    break;
                default:
                    chars[i] ^= 0xFE;
            }
        }
        return (new String(chars)).intern();
    }
}
