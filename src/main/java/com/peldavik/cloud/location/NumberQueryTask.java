package com.peldavik.cloud.location;

import android.text.TextUtils;
import android.util.Log;

import com.peldavik.cloud.misc.CloudUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

class NumberQueryTask implements Callable<Object> {
    private final String formatNumber;
    private final boolean longRequest;
    private static final String[] STRINGS;

    NumberQueryTask(String formatNumber, boolean longRequest) {
        this.formatNumber = formatNumber;
        this.longRequest = longRequest;
    }

    @Override
    public Object call() throws Exception {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(String.format(Locale.getDefault(), CloudNumber.queryUrlFormat, this.formatNumber)).openConnection();
        StringBuilder sb = new StringBuilder();
        try {
            String str;
            httpsURLConnection.setRequestProperty(STRINGS[3], STRINGS[6]);
            httpsURLConnection.setRequestProperty(STRINGS[5], STRINGS[8]);
            httpsURLConnection.setConnectTimeout(this.longRequest ? CloudNumber.longTimeout : CloudNumber.shortTimeout);
            httpsURLConnection.setReadTimeout(this.longRequest ? CloudNumber.longTimeout : CloudNumber.shortTimeout);
            InputStream inputStream = httpsURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                str = bufferedReader.readLine();
                if (str == null) {
                    break;
                }
                sb.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            CloudNumber.resultInfo = CloudUtils.getInfoFromResult(sb.toString());
            boolean available = false;
            if (!TextUtils.isEmpty(CloudNumber.resultInfo)) {
                if (!CloudNumber.resultInfo.contains(STRINGS[2])) {
                    available = true;
                }
            }
            CloudNumber.resultAvailable = available;
            Log.i(STRINGS[7], STRINGS[0] + CloudNumber.resultAvailable);
        } catch (Exception exception) {
            Log.e(STRINGS[7], STRINGS[4], exception);
        }
        return STRINGS[1];
    }

    private static char[] prepare(String data) {
        char[] charArray = data.toCharArray();
        if (2 > charArray.length) {
            charArray[0] = (char)(charArray[0] ^ 70);
        }
        return charArray;
    }

    // XORs each char with a 7-entry repeating key
    private static String decode(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            switch (i % 7) {
            case 0:
                cArr[i] = (char)(cArr[i] ^ 220);
                break;
            case 1:
                cArr[i] = (char)(cArr[i] ^ 137);
                break;
            case 2:
                cArr[i] = (char)(cArr[i] ^ 28);
                break;
            case 3:
                cArr[i] = (char)(cArr[i] ^ 16);
                break;
            case 4:
                cArr[i] = (char)(cArr[i] ^ 109);
                break;
            case 5:
                cArr[i] = (char)(cArr[i] ^ 172);
                break;
            default:
                cArr[i] = (char)(cArr[i] ^ 70);
            }
        }
        return new String(cArr).intern();
    }

    static {
        // Decodes the length-prefixed chunks of the encoded data into STRINGS
        String[] strings = new String[9];
        int i = 0;
        String data = "\u00ae\u00ecoe\u0001\u00d8\u0007\u00aa\u00e8u|\f\u00ce*\u00b9\u00b3<\b\u00ba\u00e0ry\u001e\u00c4#\u00b8\u0007\u00a9\u00e7w~\u0002\u00db(\u0006\u009d\u00ea\u007fu\u001d\u00d8\u0013\u0092\u00fcqr\b\u00def\u00ad\u00fcyb\u0014\u008c \u00bd\u00e0pu\t";
        int dataLength = "\u00ae\u00ecoe\u0001\u00d8\u0007\u00aa\u00e8u|\f\u00ce*\u00b9\u00b3<\b\u00ba\u00e0ry\u001e\u00c4#\u00b8\u0007\u00a9\u00e7w~\u0002\u00db(\u0006\u009d\u00ea\u007fu\u001d\u00d8\u0013\u0092\u00fcqr\b\u00def\u00ad\u00fcyb\u0014\u008c \u00bd\u00e0pu\t".length();
        char chunkLength = '\u0011';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(prepare(chunk));
                switch (pass) {
                    case 0:
                        strings[i++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        STRINGS = strings;
                        break outer;
                    default:
                        strings[i++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "\u0089\u00fayb@\u00ed!\u00b9\u00e7h\u0010\u00bd\u00f9l|\u0004\u00cf'\u00a8\u00e0s~B\u00c65\u00b3\u00e7\u000f\u0092\u00fcqr\b\u00de\u0017\u00a9\u00ecni9\u00cd5\u00b7\u000f\u009f\u00e5se\t\u00e23\u00b1\u00ebybB\u009dh\u00ec";
                        dataLength = "\u0089\u00fayb@\u00ed!\u00b9\u00e7h\u0010\u00bd\u00f9l|\u0004\u00cf'\u00a8\u00e0s~B\u00c65\u00b3\u00e7\u000f\u0092\u00fcqr\b\u00de\u0017\u00a9\u00ecni9\u00cd5\u00b7\u000f\u009f\u00e5se\t\u00e23\u00b1\u00ebybB\u009dh\u00ec".length();
                        chunkLength = '\n';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }
}
