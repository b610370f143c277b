package com.peldavik.utils;

public class TextUtils {
    private static final String chineseLetterPattern = decodeXorChars(toXorChars("z\u4e1a\u00b3\u9f93\u0006"));

    public static boolean isChineseLetter(char c) {
        return String.valueOf(c).matches(chineseLetterPattern);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 123;
        }
        return chars;
    }

    private static String decodeXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            char ch = chars[i];
            switch (i % 7) {
                case 0:
                    ch ^= 33;
                    break;
                case 1:
                    ch ^= 26;
                    break;
                case 2:
                    ch ^= 158;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 91;
                    break;
                case 5:
                    ch ^= 248;
                    break;
                default:
                    ch ^= 123;
            }
            chars[i] = ch;
        }
        return new String(chars).intern();
    }
}
