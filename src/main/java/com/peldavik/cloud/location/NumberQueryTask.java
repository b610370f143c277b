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

    NumberQueryTask(String str, boolean z) {
        this.formatNumber = str;
        this.longRequest = z;
    }

    @Override
    public Object call() throws Exception {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(String.format(Locale.getDefault(), CloudNumber.queryUrlFormat, new Object[] { this.formatNumber })).openConnection();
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
            boolean z = false;
            if (!TextUtils.isEmpty(CloudNumber.resultInfo)) {
                z = false;
                if (!CloudNumber.resultInfo.contains(STRINGS[2])) {
                    z = true;
                }
            }
            CloudNumber.resultAvailable = z;
            Log.i(STRINGS[7], STRINGS[0] + CloudNumber.resultAvailable);
        } catch (Exception exception) {
            Log.e(STRINGS[7], STRINGS[4], exception);
        }
        return STRINGS[1];
    }

    private static char[] prepare(String data) {
        char[] charArray = data.toCharArray();
        if (2 > charArray.length) {
            charArray[0] = (char)((int)charArray[0] ^ 70);
        }
        return charArray;
    }

    // XORs each char with a 7-entry repeating key
    private static String decode(char[] cArr) {
        int keyChangeTimes = cArr.length;
        for (int i = 0; keyChangeTimes > i; i++) {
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
        String data = "";
        int dataLength = "".length();
        char keyChangeTimes = '\u0011';
        int random = -1;
        outer:
        while (true) {
            random++;
            String chunk = data.substring(random, random + keyChangeTimes);
            int pass = -1;
            while (true) {
                String value = decode(prepare(chunk));
                switch (pass) {
                    case 0:
                        strings[i++] = value;
                        if ((random += keyChangeTimes) < dataLength) {
                            keyChangeTimes = data.charAt(random);
                            break;
                        }
                        STRINGS = strings;
                        break outer;
                    default:
                        strings[i++] = value;
                        if ((random += keyChangeTimes) < dataLength) {
                            keyChangeTimes = data.charAt(random);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        keyChangeTimes = '\n';
                        random = -1;
                        break;
                }
                random++;
                chunk = data.substring(random, random + keyChangeTimes);
                pass = 0;
            }
        }
    }
}
