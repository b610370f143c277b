package com.peldavik.aegis;

import android.app.AppGlobals;
import android.os.RemoteException;

public class ProtectedActionUtils {

    private static final String[] decodedStrings = decodeStrings();

    private static boolean isMatchingName(String str) {
        return decodedStrings[3].equals(str);
    }

    private static boolean containsMarker(String str) {
        return str.contains(decodedStrings[5]);
    }

    private static boolean matchesProtectedFilter(String str, String str2) {
        return str.contains(decodedStrings[10]) || str.contains(decodedStrings[11]) || str2.contains(decodedStrings[4]);
    }

    private static boolean matchesKnownPair(String str, String str2) {
        return str.equals(decodedStrings[9]) || str.equals(decodedStrings[8]) || str.equals(decodedStrings[0]) || str2.equals(decodedStrings[2]) || str2.equals(decodedStrings[7]) || decodedStrings[1].equals(str2);
    }

    private static boolean isProtectedBroadcast2(String str) {
        try {
            if (str.startsWith(decodedStrings[6])) {
                return true;
            }
            try {
                return AppGlobals.getPackageManager().isProtectedBroadcast(str);
            } catch (RemoteException e) {
                throw e;
            }
        } catch (RemoteException e2) {
            return false;
        }
    }

    public static boolean isProtectedAction(String str, String str2) {
        return isMatchingName(str) || containsMarker(str2) || matchesProtectedFilter(str, str2) || isProtectedBroadcast2(str2) || matchesKnownPair(str, str2);
    }

    // Decodes the string table: two encoded blocks, each a run of length-prefixed chunks.
    private static String[] decodeStrings() {
        String[] strArr = new String[12];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0014';
        int index = -1;
        boolean lastBlock = false;
        while (true) {
            index++;
            strArr[count++] = decodeString(toXorCharArray(encoded.substring(index, index + chunkLength)));
            index += chunkLength;
            if (index < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (lastBlock) {
                return strArr;
            }
            lastBlock = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0012';
            index = -1;
        }
    }

    private static char[] toXorCharArray(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ 21);
        }
        return charArray;
    }

    private static String decodeString(char[] cArr) {
        int length = 0;
        while (length < cArr.length) {
            int i = 21;
            switch (length % 7) {
                case 0:
                    i = 76;
                    break;
                case 1:
                    i = 140;
                    break;
                case 2:
                    i = 105;
                    break;
                case 3:
                    i = 183;
                    break;
                case 4:
                    i = 218;
                    break;
                case 5:
                    i = 93;
                    break;
            }
            cArr[length] = (char) (cArr[length] ^ i);
            length++;
        }
        return new String(cArr).intern();
    }
}
