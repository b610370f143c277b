package com.peldavik.aegis;

import android.os.Environment;
import android.util.AtomicFile;
import android.util.SparseArray;
import android.util.Xml;

import com.android.internal.util.FastXmlSerializer;
import com.android.internal.util.XmlUtils;
import com.peldavik.aegis.WardenInfo.PackageInfo;
import com.peldavik.aegis.WardenInfo.UidInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WardenUtils {

    private static final String[] labels = decodeLabels();
    public static final String TAG = labels[6];
    public static final int MODE_ALLOWED = 0;
    public static final int MODE_ERRORED = 1;
    private static WardenUtils instance;
    private static final AtomicFile stateFile = new AtomicFile(new File(new File(Environment.getDataDirectory(), labels[3]), labels[1]));
    private int version = 0;

    public static WardenUtils getInstance() {
        try {
            if (instance == null) {
                instance = new WardenUtils();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return instance;
    }

    // User 0 keeps the state under <data>/system, every other user under its own system directory
    private static AtomicFile stateFileOf(int userId) {
        return userId == 0 ? stateFile : new AtomicFile(new File(Environment.getUserSystemDirectory(userId), labels[1]));
    }

    void saveToFile(int userId, Map<String, PackageInfo> packages) {
        int generation = UidInfo.generation;
        AtomicFile userStateFile = stateFileOf(userId);
        synchronized (stateFile) {
            FileOutputStream fos;
            try {
                fos = userStateFile.startWrite();
            } catch (IOException unused) {
                return;
            }
            try {
                XmlSerializer fastXmlSerializer = new FastXmlSerializer();
                fastXmlSerializer.setOutput(fos, StandardCharsets.UTF_8.name());
                fastXmlSerializer.startDocument(null, true);
                fastXmlSerializer.startTag(null, labels[5]);
                fastXmlSerializer.attribute(null, labels[4], String.valueOf(1));
                Iterator<String> iterator = packages.keySet().iterator();
                boolean checkNext = generation == 0;
                while (true) {
                    if (!checkNext) {
                        fastXmlSerializer.startTag(null, labels[2]);
                        PackageInfo packageInfo = packages.get(iterator.next());
                        fastXmlSerializer.attribute(null, "n", packageInfo.getPackageName());
                        SparseArray<UidInfo> uidsInfo = packageInfo.getUidsInfo();
                        int uidIndex = 0;
                        boolean checkSize = generation == 0;
                        while (true) {
                            if (checkSize && uidIndex >= uidsInfo.size()) {
                                break;
                            }
                            fastXmlSerializer.startTag(null, labels[0]);
                            UidInfo uidInfo = uidsInfo.valueAt(uidIndex);
                            fastXmlSerializer.attribute(null, "n", String.valueOf(uidInfo.getUid()));
                            fastXmlSerializer.attribute(null, "m", Integer.toString(uidInfo.getMode()));
                            fastXmlSerializer.endTag(null, labels[0]);
                            uidIndex++;
                            checkSize = true;
                        }
                        fastXmlSerializer.endTag(null, labels[2]);
                    }
                    if (!iterator.hasNext()) {
                        fastXmlSerializer.endTag(null, labels[5]);
                        fastXmlSerializer.endDocument();
                        userStateFile.finishWrite(fos);
                        return;
                    }
                    checkNext = false;
                }
            } catch (IOException unused) {
                userStateFile.failWrite(fos);
            }
        }
    }

    Map<String, PackageInfo> loadFromFile(int userId) {
        int generation = UidInfo.generation;
        synchronized (stateFile) {
            synchronized (this) {
                FileInputStream fin;
                try {
                    fin = stateFileOf(userId).openRead();
                } catch (FileNotFoundException unused) {
                    return null;
                }
                Map<String, PackageInfo> packages = new HashMap<>();
                try {
                    XmlPullParser newPullParser = Xml.newPullParser();
                    newPullParser.setInput(fin, StandardCharsets.UTF_8.name());
                    int eventType;
                    while ((eventType = newPullParser.next()) != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                    }
                    if (eventType != XmlPullParser.START_TAG) {
                        return null;
                    }
                    int depth = newPullParser.getDepth();
                    boolean readNext = generation == 0;
                    while (true) {
                        if (readNext) {
                            eventType = newPullParser.next();
                            if (eventType == XmlPullParser.END_DOCUMENT || (eventType == XmlPullParser.END_TAG && newPullParser.getDepth() <= depth)) {
                                return packages;
                            }
                        }
                        readNext = true;
                        if (eventType == XmlPullParser.END_TAG || (eventType == XmlPullParser.TEXT && generation == 0)) {
                            continue;
                        }
                        String name = newPullParser.getName();
                        if (name.equals(labels[5])) {
                            version = Integer.valueOf(newPullParser.getAttributeValue(null, labels[4]));
                            if (version < 1) {
                                return null;
                            }
                        } else {
                            if (name.equals(labels[2])) {
                                PackageInfo packageInfo = readPackageInfo(newPullParser);
                                packages.put(packageInfo.getPackageName(), packageInfo);
                                if (generation == 0) {
                                    continue;
                                }
                            }
                            XmlUtils.skipCurrentTag(newPullParser);
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    return packages;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return packages;
                } finally {
                    try {
                        fin.close();
                    } catch (IOException unused) {
                    }
                }
            }
        }
    }

    private PackageInfo readPackageInfo(XmlPullParser xmlPullParser) throws NumberFormatException, XmlPullParserException, IOException {
        String packageName = xmlPullParser.getAttributeValue(null, "n");
        int generation = UidInfo.generation;
        int depth = xmlPullParser.getDepth();
        SparseArray<UidInfo> uidsInfo = new SparseArray<>();
        int eventType;
        while ((eventType = xmlPullParser.next()) != XmlPullParser.END_DOCUMENT && (eventType != XmlPullParser.END_TAG || xmlPullParser.getDepth() > depth)) {
            if (eventType == XmlPullParser.END_TAG || (eventType == XmlPullParser.TEXT && generation == 0)) {
                continue;
            }
            if (xmlPullParser.getName().equals(labels[0])) {
                UidInfo readUidInfo = readUidInfo(xmlPullParser);
                uidsInfo.put(readUidInfo.getUid(), readUidInfo);
                if (generation == 0) {
                    continue;
                }
            }
            XmlUtils.skipCurrentTag(xmlPullParser);
        }
        return new PackageInfo(packageName, uidsInfo);
    }

    private UidInfo readUidInfo(XmlPullParser xmlPullParser) throws NumberFormatException, XmlPullParserException, IOException {
        int uid = Integer.parseInt(xmlPullParser.getAttributeValue(null, "n"));
        return new UidInfo(uid, Integer.parseInt(xmlPullParser.getAttributeValue(null, "m")));
    }

    // Decodes the string table: two encoded blocks, each a run of length-prefixed chunks.
    private static String[] decodeLabels() {
        String[] strArr = new String[7];
        int count = 0;
        String encoded = "\u0017\u0081\u0013\n\u0015\u0089\u0005\u00bd\n\u00a7T\u001a\u0085\u001b\u0003\u0012\u0083\u0010";
        int length = encoded.length();
        char chunkLength = '\u0003';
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
            encoded = "\u0011\u0091\u0004\u00ad\n\u00a4\u0007\u0014\u008d\u0005\u00aa\u0006\u00a6\u0014\u0006\u0015\u0089\u0005\u00bd\n\u00a7\u000b5\u0089\u0005\u00bd\n\u00a7/\u0016\u0081\u001b\u00aa";
            length = encoded.length();
            chunkLength = '\u0006';
            index = -1;
        }
    }

    private static char[] toXorCharArray(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ 'z');
        }
        return charArray;
    }

    private static String decodeString(char[] cArr) {
        int length = 0;
        while (length < cArr.length) {
            int i = 122;
            switch (length % 7) {
                case 0:
                    i = 98;
                    break;
                case 1:
                    i = 232;
                    break;
                case 2:
                    i = 119;
                    break;
                case 3:
                    i = 217;
                    break;
                case 4:
                    i = 111;
                    break;
                case 5:
                    i = 201;
                    break;
            }
            cArr[length] = (char) (cArr[length] ^ i);
            length++;
        }
        return new String(cArr).intern();
    }
}
