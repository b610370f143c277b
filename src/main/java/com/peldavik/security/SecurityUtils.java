package com.peldavik.security;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public final class SecurityUtils {

    protected static final String PELDAVIK_APP_SIGNATURE;

    protected static final List<String> WHITELISTED_APPLICATIONS;

    public static final List<String> BLACKLISTED_APPLICATIONS;

    private static final String[] decodedStrings;

    public static boolean branchFlag;

    static {
        // Decodes the packed string table; after the first chunk, each chunk is preceded by its length.
        String[] strings = new String[8];
        int index = 0;
        String encodedString = "";
        int encodedLength = "".length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = encodedString.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                String decoded = xorCharsToString(toXoredChars(chunk));
                switch (state) {
                    case 0: {
                        strings[index++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encodedString.charAt(offset);
                            break;
                        }
                        decodedStrings = strings;
                        PELDAVIK_APP_SIGNATURE = decodedStrings[6];
                        BLACKLISTED_APPLICATIONS = Arrays
                                .asList(decodedStrings[4], decodedStrings[5], decodedStrings[3]);
                        WHITELISTED_APPLICATIONS = Arrays
                                .asList(decodedStrings[0], decodedStrings[2]);

                        System.loadLibrary(decodedStrings[7]);
                        break outer;
                    }
                    default:
                        strings[index++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encodedString.charAt(offset);
                            continue outer;
                        }
                        // Switch to the second packed segment.
                        encodedString = "";
                        encodedLength = "".length();
                        chunkLength = '\u0786';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = encodedString.substring(offset, offset + chunkLength);
                state = 0;
            }
        }
    }

    private native static String nativeGetPrivateRSAPrivKey();

    protected static synchronized String getPrivateRSAPrivKey() {
        return nativeGetPrivateRSAPrivKey();
    }

    private native static String nativeGetPrivateRSAPubKey();

    protected static synchronized String getPrivateRSAPubKey() {
        return nativeGetPrivateRSAPubKey();
    }

    private native static String nativeGetOpenWeatherMapAPIKey();

    protected static synchronized String getOpenWeatherMapAPIKey() {
        return nativeGetOpenWeatherMapAPIKey();
    }

    public static String toHex(byte[] bArray) {
        if (bArray == null)
            return "";

        StringBuffer sb = new StringBuffer(2 * bArray.length);
        int i;
        for (i = 0; i < bArray.length; i++)
            appendHexByte(sb, bArray[i]);

        return sb.toString();
    }

    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        int i;
        byte[] out = new byte[len];
        for (i = 0; i < len; i++)
            out[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();

        return out;
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        sb.append(decodedStrings[1].charAt((b >> 4) & 0x0f))
                .append(decodedStrings[1].charAt(b & 0x0f));
    }

    /**
     * Checks that the current process is packageName and that its signatures equal packageSignature.
     */
    public static boolean authorized(Context context, String packageName, String packageSignature) {
        if (ActivityThread.currentPackageName().equals(packageName)) {
            String signatures = getPackageSignatures(context, packageName);
            if (signatures.equals(packageSignature)) {
                return true;
            }
        }

        return false;
    }

    public static boolean authorized() {
        return WHITELISTED_APPLICATIONS.contains(ActivityThread.currentPackageName());
    }

    private static String getPackageSignatures(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            StringBuilder sb = new StringBuilder();
            int i;
            int len;
            for (i = 0, len = pi.signatures.length; i < len; i++)
                sb.append(pi.signatures[i].toCharsString());

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static char[] toXoredChars(String encodedString) {
        char[] chars = encodedString.toCharArray();

        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ 31);

        return chars;
    }

    private static String xorCharsToString(char[] toBeDecoded) {
        int max = ((toBeDecoded.length));
        int i = 0;
        for (; max > i; i++)
            toBeDecoded[i] = (char) (toBeDecoded[i] ^ ((i % 7) == 0 ? 184 : (i % 7) == 1 ?
                    104 : (i % 7) == 2 ? 104 : (i % 7) == 3 ?
                    92 : (i % 7) == 4 ? 121 : (i % 7) == 5 ? 184 : 31));

        return new String(toBeDecoded).intern();
    }

}
