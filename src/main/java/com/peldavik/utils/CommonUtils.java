package com.peldavik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.peldavik.aegis.PacifierInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtils {

    private static final String[] decodedStrings;

    public static boolean hasTelephony(Context context) {
        boolean flagA = PhoneNumberUtils.validationFlag;
        PackageManager pm = context.getPackageManager();
        boolean retVal = pm.hasSystemFeature(decodedStrings[1]);
        if (PacifierInfo.counter == 0) {
            return retVal;
        }
        PhoneNumberUtils.validationFlag = !flagA;
        return retVal;
    }

    public static boolean isValid(String uniqueID) {
        if (android.text.TextUtils.isEmpty(uniqueID)) {
            return false;
        }
        try {
            if (uniqueID.length() > 10) {
                long id = Long.valueOf(uniqueID);
                if (id != 0L) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    public static String digest(String original) {
        try {
            MessageDigest md = MessageDigest.getInstance(decodedStrings[0]);
            BigInteger number = new BigInteger(1, md.digest(original.getBytes()));
            return String.format(Locale.ENGLISH, "%0" + md.getDigestLength() * 2 + "X", number);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        String[] decoded = new String[2];
        int count = 0;
        String enc = "[\u008f}\u001aw\u00a5,F\u00f8\n\u00d08\u00a3)F\u00f3\u0014\u00d5d\u00aef@\u00f2\u000f\u00d1f\u00a3'Z\u00ee";
        int encLength = "[\u008f}\u001aw\u00a5,F\u00f8\n\u00d08\u00a3)F\u00f3\u0014\u00d5d\u00aef@\u00f2\u000f\u00d1f\u00a3'Z\u00ee".length();
        char chunkLength = '\u0003';
        int pos = -1;
        // Every chunk after the first is preceded by a char holding its length
        while (true) {
            pos++;
            decoded[count++] = decodeXorChars(toXorChars(enc.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= encLength) {
                break;
            }
            chunkLength = enc.charAt(pos);
        }
        decodedStrings = decoded;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 180;
        }
        return chars;
    }

    private static String decodeXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            char ch = chars[i];
            switch (i % 7) {
                case 0:
                    ch ^= 22;
                    break;
                case 1:
                    ch ^= 203;
                    break;
                case 2:
                    ch ^= 72;
                    break;
                case 3:
                    ch ^= 52;
                    break;
                case 4:
                    ch ^= 151;
                    break;
                case 5:
                    ch ^= 99;
                    break;
                default:
                    ch ^= 180;
            }
            chars[i] = ch;
        }
        return new String(chars).intern();
    }
}
