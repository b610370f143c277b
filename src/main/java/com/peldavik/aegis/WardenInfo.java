package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class WardenInfo {

    private static WardenUtils wardenUtils = WardenUtils.getInstance();
    private static WardenInfoCache cache;

    public static class WardenInfoCache {

        private final SparseArray<Map<String, PackageInfo>> cacheByUid = new SparseArray<>();

        public static WardenInfoCache getInstance() {
            try {
                if (cache == null) {
                    cache = new WardenInfoCache();
                }
            } catch (NullPointerException e) {
                throw e;
            }
            return cache;
        }

        public synchronized Map<String, PackageInfo> getWardenInfo(int i) {
            Map<String, PackageInfo> map = cacheByUid.get(i);
            if (map == null) {
                map = wardenUtils.loadFromFile(i);
                cacheByUid.put(i, map);
            }
            return map;
        }

        public synchronized void addPackageInfo(int i, String str, int i2) {
            int i3 = UidInfo.generation;
            Map<String, PackageInfo> map = getWardenInfo(i);
            int i4 = i3;
            if (map == null) {
                map = new HashMap<>();
            }
            try {
                PackageInfo orCreatePackageInfo = getOrCreatePackageInfo(map.isEmpty() ? null : map, str, i2);
                map.put(str, orCreatePackageInfo);
                cacheByUid.put(i, map);
                wardenUtils.saveToFile(i, map);
                if (PacifierInfo.counter != 0) {
                    UidInfo.generation = i4 + 1;
                }
            } catch (NullPointerException e) {
                throw e;
            }
        }

        private PackageInfo getOrCreatePackageInfo(Map<String, PackageInfo> map, String str, int i) {
            PackageInfo packageInfo;
            int i2 = UidInfo.generation;
            try {
                if (map == null || map.get(str) == null) {
                    packageInfo = new PackageInfo(str, createUidsInfo(null, str, i));
                    if (i2 == 0) {
                        return packageInfo;
                    }
                }
                try {
                    if (map.get(str).getUidsInfo().get(i) == null) {
                        packageInfo = new PackageInfo(str, createUidsInfo(map.get(str), str, i));
                        if (i2 == 0) {
                            return packageInfo;
                        }
                    }
                    return map.get(str);
                } catch (NullPointerException e) {
                    throw e;
                }
            } catch (NullPointerException e2) {
                throw e2;
            }
        }

        private SparseArray<UidInfo> createUidsInfo(PackageInfo packageInfo, String str, int i) {
            SparseArray<UidInfo> uidsInfo;
            int i2 = UidInfo.generation;
            if (packageInfo == null) {
                uidsInfo = new SparseArray<>();
                if (i2 == 0) {
                    uidsInfo.put(i, getOrCreateUidInfo(null, i));
                    return uidsInfo;
                }
            }
            uidsInfo = packageInfo.getUidsInfo();
            uidsInfo.put(i, getOrCreateUidInfo(null, i));
            return uidsInfo;
        }

        private UidInfo getOrCreateUidInfo(SparseArray<UidInfo> sparseArray, int i) {
            UidInfo uidInfo;
            int i2 = UidInfo.generation;
            if (sparseArray == null) {
                uidInfo = new UidInfo(i, 1);
                if (i2 == 0) {
                    return uidInfo;
                }
            }
            uidInfo = sparseArray.get(i);
            return uidInfo;
        }

        public synchronized void updateModeFromUid(int i, String str, int i2, int i3) {
            Map<String, PackageInfo> map = getWardenInfo(i);
            map.get(str).getUidsInfo().get(i2).setMode(i3);
            wardenUtils.saveToFile(i, map);
        }

        public synchronized void removePackageInfoFromUid(int i, String str, int i2) {
            try {
                try {
                    getWardenInfo(i).get(str).getUidsInfo().remove(i2);
                    if (cacheByUid.get(i).get(str).getUidsInfo().size() == 0) {
                        cacheByUid.get(i).remove(str);
                    }
                } catch (NullPointerException e) {
                    throw e;
                }
                wardenUtils.saveToFile(i, cacheByUid.get(i));
            } catch (NullPointerException unused) {
            }
        }
    }

    static class PackageInfoCreator implements Parcelable.Creator<PackageInfo> {
        public PackageInfo createFromParcel(Parcel parcel) {
            String packageName = parcel.readString();
            SparseArray<UidInfo> uidsInfo = parcel.readSparseArray(PackageInfo.class.getClassLoader());
            return new PackageInfo(packageName, uidsInfo);
        }

        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    }

    static class UidInfoCreator implements Parcelable.Creator<UidInfo> {
        public UidInfo createFromParcel(Parcel parcel) {
            int uid = parcel.readInt();
            return new UidInfo(uid, parcel.readInt());
        }

        public UidInfo[] newArray(int size) {
            return new UidInfo[size];
        }
    }

    public static class PackageInfo implements Parcelable {

        public static final Parcelable.Creator<PackageInfo> CREATOR = new PackageInfoCreator();
        private String packageName;
        private SparseArray<UidInfo> uidsInfo;

        public int describeContents() {
            return 0;
        }

        public PackageInfo(String str, SparseArray<UidInfo> sparseArray) {
            this.packageName = str;
            this.uidsInfo = sparseArray;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public SparseArray<UidInfo> getUidsInfo() {
            return this.uidsInfo;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.packageName);
            parcel.writeSparseArray(this.uidsInfo);
        }
    }

    public static class UidInfo implements Parcelable {

        public static final Parcelable.Creator<UidInfo> CREATOR = new UidInfoCreator();
        public static int generation;
        private int mode;
        private int uid;

        public int describeContents() {
            return 0;
        }

        public UidInfo(int i, int i2) {
            this.uid = i;
            this.mode = i2;
        }

        public int getUid() {
            return this.uid;
        }

        public int getMode() {
            return this.mode;
        }

        public void setMode(int i) {
            this.mode = i;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.uid);
            parcel.writeInt(this.mode);
        }
    }
}
