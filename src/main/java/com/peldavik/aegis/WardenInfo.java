/*
 * Keeps, per Android user id, a map from package name to PackageInfo, where each PackageInfo holds
 * a SparseArray of UidInfo entries keyed by uid, each with an integer mode. WardenInfoCache is the
 * entry point: its synchronized methods load a user's map through WardenUtils on first access,
 * change it in memory, and write the whole map back through WardenUtils after each add, mode
 * update or removal. New uid entries start at WardenUtils.MODE_ERRORED until updateModeFromUid
 * sets another mode. PackageInfo and UidInfo are Parcelable, and their creator classes read fields
 * in the order writeToParcel writes them.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class WardenInfo {

    /**
     * Shared by every cache instance; it does the file loading and saving for all users.
     */
    private static WardenUtils wardenUtils = WardenUtils.getInstance();
    /**
     * Holds the single WardenInfoCache, created on the first getInstance call and returned on
     * later calls.
     */
    private static WardenInfoCache cache;

    public static class WardenInfoCache {

        /**
         * Keyed by user id. When loadFromFile returns null, null is stored and get still returns
         * null, so the next getWardenInfo call for that user reads the file again.
         */
        private final SparseArray<Map<String, PackageInfo>> packagesByUser = new SparseArray<>();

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

        /**
         * Returns the in-memory map for the user, loading it from storage on first use; the result
         * may be null, so callers must handle that.
         */
        public synchronized Map<String, PackageInfo> getWardenInfo(int userId) {
            Map<String, PackageInfo> packages = packagesByUser.get(userId);
            if (packages == null) {
                packages = wardenUtils.loadFromFile(userId);
                packagesByUser.put(userId, packages);
            }
            return packages;
        }

        public synchronized void addPackageInfo(int userId, String packageName, int uid) {
            int generation = UidInfo.generation;
            Map<String, PackageInfo> packages = getWardenInfo(userId);
            // A user with no stored state gets a fresh map, which is registered and saved below.
            if (packages == null) {
                packages = new HashMap<>();
            }
            try {
                // An empty map is passed as null so that the lookup takes the create branch
                // straight away.
                PackageInfo packageInfo = getOrCreatePackageInfo(packages.isEmpty() ? null : packages, packageName, uid);
                packages.put(packageName, packageInfo);
                packagesByUser.put(userId, packages);
                // Every change rewrites the user's whole map, not just the added entry.
                wardenUtils.saveToFile(userId, packages);
                if (PacifierInfo.counter != 0) {
                    UidInfo.generation = generation + 1;
                }
            } catch (NullPointerException e) {
                throw e;
            }
        }

        /**
         * With UidInfo.generation at zero, an unknown package gets a new PackageInfo holding only
         * this uid. A known package that lacks the uid gets a new PackageInfo wrapping the same
         * SparseArray, now with the uid added, so the stored object sees the entry too. Otherwise
         * the stored PackageInfo is returned unchanged. Example: adding uid 10123 for an empty
         * user yields {pkg: [10123 → MODE_ERRORED]}.
         */
        private PackageInfo getOrCreatePackageInfo(Map<String, PackageInfo> packages, String packageName, int uid) {
            PackageInfo packageInfo;
            int generation = UidInfo.generation;
            try {
                if (packages == null || packages.get(packageName) == null) {
                    packageInfo = new PackageInfo(packageName, createUidsInfo(null, packageName, uid));
                    if (generation == 0) {
                        return packageInfo;
                    }
                }
                try {
                    if (packages.get(packageName).getUidsInfo().get(uid) == null) {
                        packageInfo = new PackageInfo(packageName, createUidsInfo(packages.get(packageName), packageName, uid));
                        if (generation == 0) {
                            return packageInfo;
                        }
                    }
                    return packages.get(packageName);
                } catch (NullPointerException e) {
                    throw e;
                }
            } catch (NullPointerException e2) {
                throw e2;
            }
        }

        /**
         * Builds a new one-entry array when packageInfo is null; otherwise it inserts into the
         * package's existing array in place. Either way, the uid's entry is replaced by a fresh
         * UidInfo.
         */
        private SparseArray<UidInfo> createUidsInfo(PackageInfo packageInfo, String packageName, int uid) {
            SparseArray<UidInfo> uidsInfo;
            int generation = UidInfo.generation;
            if (packageInfo == null) {
                uidsInfo = new SparseArray<>();
                if (generation == 0) {
                    uidsInfo.put(uid, getOrCreateUidInfo(null, uid));
                    return uidsInfo;
                }
            }
            uidsInfo = packageInfo.getUidsInfo();
            uidsInfo.put(uid, getOrCreateUidInfo(null, uid));
            return uidsInfo;
        }

        /**
         * With a null array and generation at zero, returns a new entry in MODE_ERRORED. Both
         * calls in createUidsInfo pass null, so an existing entry is never reused here.
         */
        private UidInfo getOrCreateUidInfo(SparseArray<UidInfo> uidsInfo, int uid) {
            UidInfo uidInfo;
            int generation = UidInfo.generation;
            if (uidsInfo == null) {
                uidInfo = new UidInfo(uid, WardenUtils.MODE_ERRORED);
                if (generation == 0) {
                    return uidInfo;
                }
            }
            uidInfo = uidsInfo.get(uid);
            return uidInfo;
        }

        /**
         * Expects the user, package and uid to be present already, for instance after
         * addPackageInfo; if any is missing, a NullPointerException is raised before anything is
         * saved.
         */
        public synchronized void updateModeFromUid(int userId, String packageName, int uid, int mode) {
            Map<String, PackageInfo> packages = getWardenInfo(userId);
            packages.get(packageName).getUidsInfo().get(uid).setMode(mode);
            wardenUtils.saveToFile(userId, packages);
        }

        public synchronized void removePackageInfoFromUid(int userId, String packageName, int uid) {
            // A NullPointerException from a missing user map or package is swallowed by the outer
            // catch, and the method then returns without saving.
            try {
                try {
                    // Drops the uid. Once a package has no uids left, the package itself is
                    // removed, so empty entries are not written.
                    getWardenInfo(userId).get(packageName).getUidsInfo().remove(uid);
                    if (packagesByUser.get(userId).get(packageName).getUidsInfo().size() == 0) {
                        packagesByUser.get(userId).remove(packageName);
                    }
                } catch (NullPointerException e) {
                    throw e;
                }
                wardenUtils.saveToFile(userId, packagesByUser.get(userId));
            } catch (NullPointerException unused) {
            }
        }
    }

    static class PackageInfoCreator implements Parcelable.Creator<PackageInfo> {
        public PackageInfo createFromParcel(Parcel parcel) {
            String packageName = parcel.readString();
            // Nested UidInfo values are read back with this class loader. Fields come back in the
            // order writeToParcel wrote them: the name, then the uid array.
            SparseArray<UidInfo> uidsInfo = parcel.readSparseArray(PackageInfo.class.getClassLoader());
            return new PackageInfo(packageName, uidsInfo);
        }

        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    }

    static class UidInfoCreator implements Parcelable.Creator<UidInfo> {
        public UidInfo createFromParcel(Parcel parcel) {
            // Reads uid before mode, matching UidInfo.writeToParcel; changing the order on either
            // side would mix up the two values.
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

        public PackageInfo(String packageName, SparseArray<UidInfo> uidsInfo) {
            this.packageName = packageName;
            this.uidsInfo = uidsInfo;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public SparseArray<UidInfo> getUidsInfo() {
            return this.uidsInfo;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.packageName);
            parcel.writeSparseArray(this.uidsInfo);
        }
    }

    public static class UidInfo implements Parcelable {

        public static final Parcelable.Creator<UidInfo> CREATOR = new UidInfoCreator();
        /**
         * Static and shared by all the code above. Several methods read it on entry and take their
         * early-return paths only while it is zero.
         */
        public static int generation;
        /**
         * New entries start at WardenUtils.MODE_ERRORED; updateModeFromUid can set any int.
         */
        private int mode;
        private int uid;

        public int describeContents() {
            return 0;
        }

        public UidInfo(int uid, int mode) {
            this.uid = uid;
            this.mode = mode;
        }

        public int getUid() {
            return this.uid;
        }

        public int getMode() {
            return this.mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.uid);
            parcel.writeInt(this.mode);
        }
    }
}
