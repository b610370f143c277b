package com.peldavik.aegis;

import android.os.Environment;
import android.util.AtomicFile;
import android.util.SparseArray;
import android.util.Xml;

import com.android.internal.util.FastXmlSerializer;
import com.android.internal.util.XmlUtils;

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

public class PacifierUtils {
    static public final String TAG;
    static private PacifierUtils instance;
    static private final String[] labels;

    private static final AtomicFile file;
    private int version = 0;

    static {
        String[] strings = new String[8];
        int i = 0;
        String base = "\u00f4\u0092\u00b9Nz\u0007\r\u00c5\u0090\u00aeNs\u0000\u00e4\u00e7\u00a4\u00b9Ny\u001a\b\u00e5\u0090\u00aeNs\u0000\u00e4\u00e7\u0003\u00e0\u0098\u00a9\u0003\u00e5\u009a\u00aa\u0007\u00e3\u0094\u00bfT|\u0006\u00ef";
        int length = "\u00f4\u0092\u00b9Nz\u0007\r\u00c5\u0090\u00aeNs\u0000\u00e4\u00e7\u00a4\u00b9Ny\u001a\b\u00e5\u0090\u00aeNs\u0000\u00e4\u00e7\u0003\u00e0\u0098\u00a9\u0003\u00e5\u009a\u00aa\u0007\u00e3\u0094\u00bfT|\u0006\u00ef".length();
        char chunkLength = 6;
        String text;

        int offset = -1;

        // Each chunk is prefixed by its length; two encoded blocks are decoded in turn
        decode:
        while (true) {
            offset += 1;
            text = base.substring(offset, offset + chunkLength);
            int generation = -1;
            while (true) {
                String s = PacifierUtils.xorDecode(xorPrepare(text));
                switch (generation) {
                    case 0:
                        strings[i++] = s;
                        offset += chunkLength;
                        if (offset < length) {
                            chunkLength = base.charAt(offset);
                            break;
                        }
                        break decode;
                    default:
                        strings[i++] = s;
                        offset += chunkLength;
                        if (offset < length) {
                            chunkLength = base.charAt(offset);
                            continue decode;
                        }
                        base = "\u00e6\u0088\u00beSp\u0004\f\u00e5\u0090\u00aeNs\u0000\u00e4\u00e7\u00df\u00b5Jy";
                        length = "\u00e6\u0088\u00beSp\u0004\f\u00e5\u0090\u00aeNs\u0000\u00e4\u00e7\u00df\u00b5Jy".length();
                        chunkLength = 6;
                        offset = -1;
                        break;
                }
                offset += 1;
                text = base.substring(offset, offset + chunkLength);
                generation = 0;
            }
        }

        labels = strings;
        TAG = labels[1];
        file = new AtomicFile(new File(new File(Environment.getDataDirectory(),
                labels[6]), labels[7]));
    }

    public static final int MODE_ALLOWED = 0;
    public static final int MODE_ERRORED = 1;

    public static PacifierUtils getInstance() {
        try {
            if (instance == null) instance = new PacifierUtils();
        } catch (NumberFormatException e) {
            throw e;
        }
        return instance;
    }

    // User 0 keeps the store under <data>/system, every other user under its own system directory
    private static AtomicFile fileOf(int userId) {
        return userId == 0 ? file : new AtomicFile(new File(Environment.getUserSystemDirectory(userId), labels[7]));
    }

    void save(int userId, Map<String, PacifierInfo.PackageInfo> packages) {
        final int gen = WardenInfo.UidInfo.generation;
        final AtomicFile userFile = fileOf(userId);
        synchronized (file) {
            FileOutputStream fos;
            try {
                fos = userFile.startWrite();
            } catch (IOException e) {
                return;
            }

            try {
                XmlSerializer out = new FastXmlSerializer();
                out.setOutput(fos, StandardCharsets.UTF_8.name());
                out.startDocument(null, true);
                out.startTag(null, labels[2]);
                out.attribute(null, labels[5], String.valueOf(1));
                Iterator<String> iterator = packages.keySet().iterator();
                // With a zero generation each loop tests its condition before the first pass
                boolean code = gen == 0;
                packageLoop:
                while (true) {
                    if (!code) {
                        out.startTag(null, labels[4]);
                        PacifierInfo.PackageInfo packageInfo = packages.get(iterator.next());
                        out.attribute(null, "n", packageInfo.getPackageName());
                        SparseArray<PacifierInfo.UidInfo> uidsInfo = packageInfo.getUidsInfo();
                        int uidIndex = 0;
                        boolean uidCode = gen == 0;
                        while (true) {
                            if (uidCode) {
                                if (uidIndex >= uidsInfo.size()) {
                                    out.endTag(null, labels[4]);
                                    code = true;
                                    continue packageLoop;
                                }
                                uidCode = false;
                                continue;
                            }
                            out.startTag(null, labels[3]);
                            PacifierInfo.UidInfo uidInfo = uidsInfo.valueAt(uidIndex);
                            out.attribute(null, "n", String.valueOf(uidInfo.getUid()));
                            out.attribute(null, "m", Integer.toString(uidInfo.getMode()));

                            Map<String, PacifierInfo.Action> actions = uidInfo.getActions();
                            Iterator<String> keysIterator = actions.keySet().iterator();
                            boolean actionCode = gen == 0;
                            while (true) {
                                if (actionCode) {
                                    if (!keysIterator.hasNext()) {
                                        out.endTag(null, labels[3]);
                                        uidIndex += 1;
                                        uidCode = true;
                                        break;
                                    }
                                    actionCode = false;
                                    continue;
                                }
                                PacifierInfo.Action action = actions.get(keysIterator.next());
                                out.startTag(null, labels[0]);
                                out.attribute(null, "n", action.getName());
                                out.attribute(null, "m", String.valueOf(action.getMode()));
                                out.endTag(null, labels[0]);
                                actionCode = true;
                            }
                        }
                    }
                    if (!iterator.hasNext()) {
                        out.endTag(null, labels[2]);
                        out.endDocument();
                        userFile.finishWrite(fos);
                        return;
                    }
                    code = false;
                }
            } catch (IOException e) {
                userFile.failWrite(fos);
            }
        }
    }

    Map<String, PacifierInfo.PackageInfo> load(int userId) {
        Map<String, PacifierInfo.PackageInfo> packages;
        final int generation = WardenInfo.UidInfo.generation;
        synchronized (file) {
            synchronized (this) {
                FileInputStream fin;

                try {
                    fin = fileOf(userId).openRead();
                } catch (FileNotFoundException fnfe) {
                    return null;
                }

                packages = new HashMap<>();

                try {
                    XmlPullParser xml = Xml.newPullParser();
                    xml.setInput(fin, java.nio.charset.StandardCharsets.UTF_8.name());

                    int eventType;
                    do { 
                        eventType = xml.next();
                    } while(eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT);
                        
                    if(eventType != XmlPullParser.START_TAG) {
                        return null;
                    }

                    int outerDepth = xml.getDepth();
                    // With a zero generation the next event is read before the current one is examined
                    boolean code = generation == 0;

                    while (true) {
                        if (code) {
                            eventType = xml.next();
                            if (eventType == XmlPullParser.END_DOCUMENT || (eventType == XmlPullParser.END_TAG && xml.getDepth() <= outerDepth)) {
                                break;
                            }
                            code = false;
                            continue;
                        }
                        if ((eventType != XmlPullParser.END_TAG) && ((eventType != XmlPullParser.TEXT) || (generation != 0))) {
                            String tag = xml.getName();
                            if(tag.equals(labels[2])) {
                                String attr = xml.getAttributeValue(null, labels[5]);
                                version = Integer.valueOf(attr);
                                if(version < 1)
                                    return null;
                            } else if(tag.equals(labels[4])) {
                                PacifierInfo.PackageInfo packageInfo = readPackageInfo(xml);
                                packages.put(packageInfo.getPackageName(), packageInfo);
                                if (generation != 0) {
                                    XmlUtils.skipCurrentTag(xml);
                                }
                            } else {
                                XmlUtils.skipCurrentTag(xml);
                            }
                        }
                        code = true;
                    }

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    return packages;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packages;
                } finally {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
            return packages;
        }
    }

    private PacifierInfo.PackageInfo readPackageInfo(XmlPullParser xml)
            throws NumberFormatException, XmlPullParserException, IOException {
        String packageName = xml.getAttributeValue(null, "n");
        int generation = WardenInfo.UidInfo.generation;
        int depth = xml.getDepth();
        SparseArray<PacifierInfo.UidInfo> uidInfos = new SparseArray<>();

        int eventType;
        while ((eventType = xml.next()) != XmlPullParser.END_DOCUMENT && (eventType != XmlPullParser.END_TAG || xml.getDepth() > depth)) {
            try {
                if (eventType == XmlPullParser.END_TAG || (eventType == XmlPullParser.TEXT && generation == 0)) {
                    continue;
                }

                String tag = xml.getName();

                if (tag.equals(PacifierUtils.labels[3])) {
                    PacifierInfo.UidInfo uidInfo = readUidInfo(xml);
                    uidInfos.put(uidInfo.getUid(), uidInfo);
                    if (generation == 0) {
                        continue;
                    }
                }
                XmlUtils.skipCurrentTag(xml);
            } catch(NumberFormatException e) {
                throw e;
            }
        }

        return new PacifierInfo.PackageInfo(packageName, uidInfos);
    }

    private PacifierInfo.UidInfo readUidInfo(XmlPullParser xml) 
            throws NumberFormatException, XmlPullParserException, IOException {
        final int generation = WardenInfo.UidInfo.generation;
        int uid = Integer.parseInt(xml.getAttributeValue(null, "n"));
        int mode = Integer.parseInt(xml.getAttributeValue(null, "m"));

        int depth = xml.getDepth();
        Map<String, PacifierInfo.Action> actions = new HashMap<>();

        int eventType;
        while ((eventType = xml.next()) != XmlPullParser.END_DOCUMENT && (eventType != XmlPullParser.END_TAG || xml.getDepth() > depth)) {
            try {
                if (eventType == XmlPullParser.END_TAG || (eventType == XmlPullParser.TEXT && generation == 0)) {
                    continue;
                }
                String tag = xml.getName();
                if (tag.equals(labels[0])) {
                    String name = xml.getAttributeValue(null, "n");
                    String sMode = xml.getAttributeValue(null, "m");
                    PacifierInfo.Action action = new PacifierInfo.Action(
                            name, Integer.parseInt(sMode));
                    actions.put(name, action);
                    if (generation == 0) {
                        continue;
                    }
                }
                XmlUtils.skipCurrentTag(xml);
            } catch(NumberFormatException e) {
                throw e;
            }
        }
        return new PacifierInfo.UidInfo(uid, mode, actions);
    }

    private static char[] xorPrepare(String text) {
        char[] key_chars = text.toCharArray();
        int end = key_chars.length;
        if(end < 2) key_chars[0] ^= 0x81;
        return key_chars;
    }

    private static String xorDecode(char[] key_chars) {
        int i = 0, end = key_chars.length;
        while( i < end) {
            int m = i % 7;
            switch (m) {
                case 0:
                    key_chars[i] ^= 0x95;
                    break;
                case 1:
                    key_chars[i] ^= 0xF1;
                    break;
                case 2:
                    key_chars[i] ^= 0xCD;
                    break;
                case 3:
                    key_chars[i] ^= 0x27;
                    break;
                case 4:
                    key_chars[i] ^= 0x15;
                    break;
                case 5:
                    key_chars[i] ^= 0x69;
                    break;
                default:
                    key_chars[i] ^= 0x81;
            }
            i += 1;
        }
        return (new String(key_chars)).intern();
    }
}
