package com.peldavik.utils;

import java.util.HashMap;

class PhoneRegexMap extends HashMap<String, String> {
    private static final long serialVersionUID = -4127581135183820616L;
    private static final String[] decodedStrings;

    PhoneRegexMap() {
        put(decodedStrings[5], decodedStrings[6]);
        put(decodedStrings[0], decodedStrings[2]);
        put(decodedStrings[4], decodedStrings[3]);
        put(decodedStrings[7], decodedStrings[1]);
    }

    static {
        String[] decoded = new String[8];
        int count = 0;
        String enc = "\u00c3Y\u000f\u00beV\u00a6.\bMy\u00a6#\u00b4JT\u0000=\u00eb\u0010\u00beV\u00a6'\u0019D^\u00a4'\u00b4Kl\u001f~\u00afw\u0012\u00beV\u00a6.\u0005I,\u00a9Q\u00b8 \t&Y\u00f2q\u00bak\u0002\u00deA\u0002\u00d5D";
        int encLength = "\u00c3Y\u000f\u00beV\u00a6.\bMy\u00a6#\u00b4JT\u0000=\u00eb\u0010\u00beV\u00a6'\u0019D^\u00a4'\u00b4Kl\u001f~\u00afw\u0012\u00beV\u00a6.\u0005I,\u00a9Q\u00b8 \t&Y\u00f2q\u00bak\u0002\u00deA\u0002\u00d5D".length();
        char chunkLength = '\u0002';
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
        // The remaining strings come from a second encoded table
        enc = "\u00beV\u00a6.\u0006R:\u00a7V\u00e9m\u0001Kx\u0002\u00c2]";
        encLength = "\u00beV\u00a6.\u0006R:\u00a7V\u00e9m\u0001Kx\u0002\u00c2]".length();
        chunkLength = '\u000e';
        pos = -1;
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
            chars[0] ^= 5;
        }
        return chars;
    }

    private static String decodeXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            char ch = chars[i];
            switch (i % 7) {
                case 0:
                    ch ^= 150;
                    break;
                case 1:
                    ch ^= 10;
                    break;
                case 2:
                    ch ^= 141;
                    break;
                case 3:
                    ch ^= 22;
                    break;
                case 4:
                    ch ^= 48;
                    break;
                case 5:
                    ch ^= 123;
                    break;
                default:
                    ch ^= 5;
            }
            chars[i] = ch;
        }
        return new String(chars).intern();
    }
}
