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

    private static boolean isProtectedBroadcast(String str) {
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
        return isMatchingName(str) || containsMarker(str2) || matchesProtectedFilter(str, str2) || isProtectedBroadcast(str2) || matchesKnownPair(str, str2);
    }

    // Decodes the string table: two encoded blocks, each a run of length-prefixed chunks.
    private static String[] decodeStrings() {
        String[] strArr = new String[12];
        int count = 0;
        String encoded = "/\u00e3\u0004\u0099\u00bb3q>\u00e3\u0000\u00d3\u00f4.l?\u00f8\f\u00da\u00af4\"-\u00e2\r\u00c5\u00b54qb\u00e1\f\u00d3\u00b3<;\r\u00d9-\u00fe\u0095\u0002W\t\u00cf&\u00fa\u0093\u0013R\u0013\u00c2&\u00fe\u0089\u0004!-\u00e2\r\u00c5\u00b54qb\u00e5\u0007\u00c3\u00bf3ab\u00ed\n\u00c3\u00b32{b\u00dc!\u00f8\u0094\u0018J\u001f\u00d8(\u00e3\u009f\u0007-\u00e2\r\u00c5\u00b54q\u0004\u001f\u00d5'\u00f4\u001a-\u00e2\r\u00c5\u00b54qb\u00fc\u001b\u00d8\u00ac4q)\u00feG\u00e3\u00bf1p<\u00e4\u0006\u00d9\u00a3\u0019-\u00e2\r\u00c5\u00b54qb\u00ed\u0019\u00c7\u00ad4q+\u00e9\u001d\u0099\u00bb>a%\u00e3\u0007\u0099'-\u00e2\r\u00c5\u00b54qb\u00e5\u0007\u00c3\u00bf3ab\u00ed\n\u00c3\u00b32{b\u00c2,\u00e0\u0085\u0012@\u0018\u00cb&\u00fe\u0094\u001aJ\u000f\u00cd%\u00fb\u0011/\u00e3\u0004\u0099\u00bb3q>\u00e3\u0000\u00d3\u00f4-}#\u00e2\f";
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
            encoded = "/\u00e3\u0004\u0099\u00bb3q>\u00e3\u0000\u00d3\u00f49|-\u00e0\f\u00c5\u000b%\u00e2\u0019\u00c2\u00ae0p8\u00e4\u0006\u00d3\b \u00ed\u001c\u00d9\u00b95p>";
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
