package com.peldavik.utils;

import com.peldavik.aegis.PacifierInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PhoneNumberUtils {
    public static boolean validationFlag = false;

    private static final String[] decodedStrings;

    private static final HashMap<String, String> countryPatterns = new PhoneRegexMap();

    public static String formatNumber(String phone) {
        return phone.replaceAll(decodedStrings[1], "");
    }

    public static boolean isValidMobileNumber(String phone) {
        boolean localFlag = validationFlag;

        if (phone.matches(decodedStrings[0])) {
            if (localFlag) {
                PacifierInfo.counter++;
            }
            Set<Map.Entry<String, String>> pairSet = countryPatterns.entrySet();
            for (Map.Entry<String, String> pair : pairSet) {
                if (phone.matches(pair.getValue().replace("", ""))) {
                    return true;
                }
            }
            return false;
        }
        String prefix = countryPatterns.get(Locale.getDefault().getCountry());
        if (!android.text.TextUtils.isEmpty(prefix)) {
            return phone.matches(prefix);
        }
        return true;
    }

    static {
        String[] decoded = new String[2];
        int count = 0;
        String enc = "\u00ab#\u000e\u0085\u008c!\u00ea\u00dc\u0007\u00acVe\u0098\u00983\u00ea";
        int encLength = "\u00ab#\u000e\u0085\u008c!\u00ea\u00dc\u0007\u00acVe\u0098\u00983\u00ea".length();
        char chunkLength = '\b';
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
            chars[0] ^= 183;
        }
        return chars;
    }

    private static String decodeXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            char ch = chars[i];
            switch (i % 7) {
                case 0:
                    ch ^= 247;
                    break;
                case 1:
                    ch ^= 8;
                    break;
                case 2:
                    ch ^= 85;
                    break;
                case 3:
                    ch ^= 181;
                    break;
                case 4:
                    ch ^= 161;
                    break;
                case 5:
                    ch ^= 24;
                    break;
                default:
                    ch ^= 183;
            }
            chars[i] = ch;
        }
        return new String(chars).intern();
    }
}
