/*
 * Keeps, per Android user, a cached map from package name to PackageInfo, where each PackageInfo
 * holds UidInfo entries keyed by uid and each UidInfo holds a mode plus Action entries keyed by
 * name. PacifierInfoCache loads a user's map through the shared PacifierUtils instance the first
 * time that user is asked for. It changes the map under its own monitor and hands the whole user
 * map back to save after each change. Action, PackageInfo and UidInfo are Parcelable holders whose
 * getters return their stored collections directly, so edits through them change the cached data
 * in place.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class PacifierInfo {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static PacifierInfoCache cache;
    private static PacifierUtils utils = PacifierUtils.getInstance();

    public static int counter;

    public static class PacifierInfoCache {
        /**
         * Indexed by user id; a value may be null when load finds nothing stored for that user.
         */
        private final SparseArray<Map<String, PackageInfo>> packagesByUser =
                new SparseArray<>();

        /**
         * The catch rethrows the same exception, so this behaves like a plain lazy null check.
         */
        public static PacifierInfoCache getInstance() {
            try {
                if (PacifierInfo.cache == null) {
                    PacifierInfo.cache = new PacifierInfoCache();
                }
            } catch (NullPointerException npe) {
                throw npe;
            }
            return PacifierInfo.cache;
        }

        /**
         * SparseArray.get returns null both for a missing key and for a stored null, so a user
         * whose load returned null is loaded again on every call.
         */
        public synchronized Map<String, PackageInfo> getPacifierInfo(int userId) {
            Map<String, PackageInfo> packages = packagesByUser.get(userId);
            if (packages == null) {
                packages = PacifierInfo.utils.load(userId);
                packagesByUser.put(userId, packages);
            }
            return packages;
        }

        /**
         * Adds the action under its name, replacing any action of the same name. With a null uid
         * and a zero generation, the action goes into a fresh map.
         */
        private Map<String, Action> putAction(UidInfo uid, String packageName, Action action) {
            int i = WardenInfo.UidInfo.generation;
            Map<String, Action> actions;
            if (uid == null) {
                actions = new HashMap<>();
                if (i != 0) {
                    actions = uid.getActions();
                }
            } else {
                actions = uid.getActions();
            }
            actions.put(action.getName(), action);
            return actions;
        }

        /**
         * With a null array and a zero generation, this builds a new entry in MODE_ALLOWED that
         * holds only the given action. Otherwise it returns the array's existing entry for uid,
         * which may be null.
         */
        private UidInfo getOrCreateUidInfo(SparseArray<UidInfo> uids, String packageName, int uid, Action action) {
            int i = WardenInfo.UidInfo.generation;
            UidInfo myUid;
            if (uids == null) {
                myUid = new UidInfo(uid, PacifierUtils.MODE_ALLOWED, putAction(null, 
                        packageName, action));
                if (i == 0) {
                    return myUid;
                }
            }
            myUid = uids.get(uid);
            return myUid;
        }

        /**
         * Whichever array is used, a fresh UidInfo for uid is stored in it, because
         * getOrCreateUidInfo receives a null array.
         */
        private SparseArray<UidInfo> getOrCreateUidsInfo(PackageInfo packageInfo, 
                String packageName, int uid, Action action) {
            int i = WardenInfo.UidInfo.generation;
            SparseArray<UidInfo> uids;
            if (packageInfo == null) {
                uids = new SparseArray<>();
                if (i != 0) {
                    uids = packageInfo.getUidsInfo();
                }
            } else {
                uids = packageInfo.getUidsInfo();
            }
            uids.put(uid, getOrCreateUidInfo(null, packageName, uid, action));
            return uids;
        }

        /**
         * Checks three cases in order. If the package is absent, a new PackageInfo gets a new uid
         * array. If the package exists but has no entry for uid, a new PackageInfo wraps the
         * package's existing uid array after a fresh uid entry is put into it. If both exist, the
         * action is added only when no action of that name is present. Example: package p with uid
         * 1000 already holding action "a" set to errored keeps that mode when "a" is added again.
         */
        private PackageInfo getOrCreatePackageInfo(Map<String, PackageInfo> packages, 
                String packageName, int uid, Action action) {
            int i = WardenInfo.UidInfo.generation;
            PackageInfo pkg;
            try {
                if (packages == null || packages.get(packageName) == null) {
                    pkg = new PackageInfo(packageName, getOrCreateUidsInfo(null, packageName, uid, action));
                    if (i == 0) {
                        return pkg;
                    }
                }
            } catch (NullPointerException npe) {
                throw npe;
            }
            try {
                if (packages.get(packageName).getUidsInfo().get(uid) == null) {
                    pkg = new PackageInfo(packageName, getOrCreateUidsInfo(packages.get(packageName), packageName, uid, action));
                    if (i == 0) {
                        return pkg;
                    }
                }
            } catch (NullPointerException npe) {
                throw npe;
            }
            try {
                // An action already stored under this name is left unchanged, so a mode set
                // earlier survives repeated adds.
                if (packages.get(packageName).getUidsInfo().get(uid).getActions().get(action.getName()) == null) {
                    packages.get(packageName).getUidsInfo().get(uid).getActions().put(action.getName(), action);
                    if (i == 0) {
                        return packages.get(packageName);
                    }
                }
            } catch (NullPointerException npe) {
                throw npe;
            }
            return packages.get(packageName);
        }

        /**
         * Every action added here starts in MODE_ALLOWED; an existing action keeps its own mode,
         * as decided in getOrCreatePackageInfo.
         */
        public synchronized void addActionInfo(int userId, String packageName, int uid, String actionName) {
            Action action = new Action(actionName, PacifierUtils.MODE_ALLOWED);
            int i = WardenInfo.UidInfo.generation;
            Map<String, PackageInfo> packages = getPacifierInfo(userId);
            // A user with nothing stored starts from an empty map, which is cached below.
            if (packages == null) {
                packages = new HashMap<>();
            }
            Map<String, PackageInfo> existing;
            try {
                // An empty map is passed as null so that getOrCreatePackageInfo takes its
                // new-package path.
                existing = packages.isEmpty() ? null : packages;
            } catch (NullPointerException npe) {
                throw npe;
            }
            packages.put(packageName, getOrCreatePackageInfo(existing, 
                    packageName, uid, action));
            // Needed for a newly created map, which is not yet in the cache; for an existing map
            // this re-stores the same instance.
            packagesByUser.put(userId, packages);
            PacifierInfo.utils.save(userId, packages);
            if (i != 0) {
                PacifierInfo.counter++;
            }
        }

        /**
         * Changes the uid-level mode, not an action's mode. The package and uid must already
         * exist, or the NullPointerException reaches the caller before anything is saved.
         */
        public synchronized void updateModeFromUid(int userId, String packageName, int uid, int mode) {
            Map<String, PackageInfo> packages = getPacifierInfo(userId);
            packages.get(packageName).getUidsInfo().get(uid).setMode(mode);
            PacifierInfo.utils.save(userId, packages);
        }

        /**
         * Removes the uid entry and drops the package once it has no uids left. If the user or
         * package is missing, the resulting NullPointerException is caught by the outer handler,
         * so save is skipped.
         */
        public synchronized void removePackageInfoFromUid(int userId, String packageName, int uid) {
            try {
                try {
                    getPacifierInfo(userId).get(packageName).getUidsInfo().remove(uid);
                    if (packagesByUser.get(userId).get(packageName).getUidsInfo().size() == 0) {
                        packagesByUser.get(userId).remove(packageName);
                    }
                } catch (NullPointerException npe) {
                    throw npe;
                }
                // Saves the same map that getPacifierInfo cached for this user.
                PacifierInfo.utils.save(userId, packagesByUser.get(userId));
            } catch (NullPointerException npe) {
                // nothing stored for this user or package
            }
        }
    }

    public static class Action implements Parcelable {
        /**
         * Reads the name and then the mode, matching the order writeToParcel writes them.
         */
        public static final Creator<Action> CREATOR = new Creator<Action> () {
            @Override
            public Action createFromParcel(Parcel in) {
                String name = in.readString();
                int mode = in.readInt();
                return new Action(name, mode);
            }

            @Override
            public Action[] newArray(int size) {
                return new Action[size];
            }
        };

        private String name;
        private int mode;

        public Action(String name, int mode) {
            this.name = name;
            this.mode = mode;
        }

        public String getName() {
            return name;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(mode);
        }
    }

    public static class PackageInfo implements Parcelable {
        public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
            @Override
            public PackageInfo createFromParcel(Parcel source) {
                String packageName = source.readString();
                // The class loader lets the nested UidInfo parcelables be rebuilt.
                SparseArray<UidInfo> uidsInfo = source.readSparseArray(PackageInfo.class.getClassLoader());
                return new PackageInfo(packageName, uidsInfo);
            }

            @Override
            public PackageInfo[] newArray(int size) {
                return new PackageInfo[size];
            }
        };

        private String packageName;
        /**
         * Keyed by uid; this array is shared with the cache rather than copied.
         */
        private SparseArray<UidInfo> uidsInfo;

        public PackageInfo(String packageName, SparseArray<UidInfo> uidsInfo) {
            this.packageName = packageName;
            this.uidsInfo = uidsInfo;
        }

        public String getPackageName() {
            return packageName;
        }

        public SparseArray<UidInfo> getUidsInfo() {
            return uidsInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeSparseArray(uidsInfo);
        }
    }

    public static class UidInfo implements Parcelable {
        public static final Creator<UidInfo> CREATOR = new Creator<UidInfo> () {
            @Override
            public UidInfo createFromParcel(Parcel in) {
                int uid = in.readInt();
                int mode = in.readInt();
                // Reads uid, mode and then the action map, matching the order in writeToParcel.
                Map<String, Action> actions = in.readHashMap(PackageInfo.class.getClassLoader());
                return new UidInfo(uid, mode, actions);
            }

            @Override
            public UidInfo[] newArray(int size) {
                return new UidInfo[size];
            }
        };

        private int uid;
        private int mode;
        /**
         * Keyed by action name; the getter exposes this map itself, and putAction relies on that
         * to add actions in place.
         */
        private Map<String, Action> actions;

        public UidInfo(int uid, int mode, Map<String, Action> actions) {
            this.uid = uid;
            this.mode = mode;
            this.actions = actions;
        }

        public int getUid() {
            return uid;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public Map<String, Action> getActions() {
            return actions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeInt(mode);
            dest.writeMap(actions);
        }

    }
}
