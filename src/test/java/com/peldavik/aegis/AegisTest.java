/*
 * Tests the pacifier and warden caches, which keep per-user records of packages, uids and modes
 * and save each user's records to an XML file. It also tests the Parcelable round trip of their
 * package records and the rules ProtectedActionUtils uses for protected broadcasts. deleteStores
 * runs both before and after every test, so files written by one test are never loaded by another.
 * It also empties the shadow's static action set.
 */
package com.peldavik.aegis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Parcel;
import android.util.SparseArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AegisTest {

    private static final String APP = "com.example.app";
    private static final String GONE = "com.example.gone";
    private static final String START = "com.example.START";
    private static final String STOP = "com.example.STOP";

    private final File system = new File(Environment.getDataDirectory(), "system");

    @Before
    @After
    public void deleteStores() {
        for (File dir : new File[] { system, Environment.getUserSystemDirectory(10),
                Environment.getUserSystemDirectory(11) }) {
            // The stores can be written to data/system and to the system directories of users 10
            // and 11, so all three locations are cleared.
            new File(dir, "pacifier.xml").delete();
            new File(dir, "warden.xml").delete();
        }
        // The set is static and outlives a test, so an action added in protectedActions would
        // otherwise stay protected in every later test.
        ShadowProtectedBroadcasts.PROTECTED_BROADCASTS.clear();
    }

    @Test
    public void pacifierStoreSavesAndReloads() {
        PacifierInfo.PacifierInfoCache cache = PacifierInfo.PacifierInfoCache.getInstance();
        cache.addActionInfo(10, APP, 10001, START);
        cache.addActionInfo(10, APP, 10002, START);
        cache.addActionInfo(10, APP, 10001, STOP);
        cache.addActionInfo(10, GONE, 10003, START);
        // Removing GONE's only uid drops the whole package, which is why user 10 reloads with APP
        // alone (size 1 below).
        cache.removePackageInfoFromUid(10, GONE, 10003);
        // Users 11 and 0 get entries of their own, so the reload can show that each user's file
        // holds only that user's records.
        cache.addActionInfo(11, APP, 11001, START);
        cache.addActionInfo(0, APP, 1001, START);
        // Each add writes through to disk, so the file exists with no separate save call.
        assertTrue(new File(system, "pacifier.xml").isFile());

        // After a restart each user reads back its own file, and changes start from what it holds
        cache = new PacifierInfo.PacifierInfoCache();
        // This fresh instance starts from the files only. Updating uid 10002 therefore works on
        // what it loaded, and the third instance on the next line reads the change back from disk.
        cache.updateModeFromUid(10, APP, 10002, PacifierUtils.MODE_ERRORED);
        Map<String, PacifierInfo.PackageInfo> loaded = new PacifierInfo.PacifierInfoCache().getPacifierInfo(10);
        assertEquals(1, loaded.size());
        SparseArray<PacifierInfo.UidInfo> uids = loaded.get(APP).getUidsInfo();
        assertEquals(2, uids.size());
        // Uids and actions added without a mode read back as MODE_ALLOWED.
        assertEquals(PacifierUtils.MODE_ALLOWED, uids.get(10001).getMode());
        // START and STOP on the same uid are kept as two actions keyed by their names.
        assertEquals(2, uids.get(10001).getActions().size());
        assertEquals(STOP, uids.get(10001).getActions().get(STOP).getName());
        assertEquals(PacifierUtils.MODE_ERRORED, uids.get(10002).getMode());
        // Setting the uid's mode to errored leaves the mode of its START action at allowed.
        assertEquals(PacifierUtils.MODE_ALLOWED, uids.get(10002).getActions().get(START).getMode());
        // User 11's record comes only from its own file, and its one uid is the one added for user
        // 11.
        assertEquals(11001, cache.getPacifierInfo(11).get(APP).getUidsInfo().keyAt(0));
    }

    @Test
    public void wardenStoreSavesAndReloads() {
        WardenInfo.WardenInfoCache cache = WardenInfo.WardenInfoCache.getInstance();
        cache.addPackageInfo(10, APP, 10001);
        cache.addPackageInfo(10, APP, 10002);
        cache.addPackageInfo(10, GONE, 10003);
        cache.removePackageInfoFromUid(10, GONE, 10003);
        cache.addPackageInfo(11, APP, 11001);
        cache.addPackageInfo(0, APP, 1001);
        assertTrue(new File(system, "warden.xml").isFile());

        cache = new WardenInfo.WardenInfoCache();
        // Only uid 10002 is changed. Its sibling 10001 keeps whatever mode it was added with.
        cache.updateModeFromUid(10, APP, 10002, WardenUtils.MODE_ALLOWED);
        Map<String, WardenInfo.PackageInfo> loaded = new WardenInfo.WardenInfoCache().getWardenInfo(10);
        assertEquals(1, loaded.size());
        SparseArray<WardenInfo.UidInfo> uids = loaded.get(APP).getUidsInfo();
        assertEquals(2, uids.size());
        // Unlike the pacifier cache, a warden uid added without a mode starts as MODE_ERRORED.
        // Only the updated 10002 reads MODE_ALLOWED.
        assertEquals(WardenUtils.MODE_ERRORED, uids.get(10001).getMode());
        assertEquals(WardenUtils.MODE_ALLOWED, uids.get(10002).getMode());
        assertEquals(11001, cache.getWardenInfo(11).get(APP).getUidsInfo().keyAt(0));
    }

    @Test
    public void packageInfosRoundTripThroughParcels() {
        Map<String, PacifierInfo.Action> actions = new HashMap<>();
        actions.put(START, new PacifierInfo.Action(START, PacifierUtils.MODE_ERRORED));
        SparseArray<PacifierInfo.UidInfo> pacifierUids = new SparseArray<>();
        pacifierUids.put(10001, new PacifierInfo.UidInfo(10001, PacifierUtils.MODE_ALLOWED, actions));
        PacifierInfo.PackageInfo pacifier = new PacifierInfo.PackageInfo(APP, pacifierUids);

        // writeToParcel followed by CREATOR.createFromParcel is the round trip. The data position
        // must go back to 0 between them, or reading starts after the written data.
        Parcel parcel = Parcel.obtain();
        pacifier.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PacifierInfo.PackageInfo pacifierCopy = PacifierInfo.PackageInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(APP, pacifierCopy.getPackageName());
        // The nested uid and action maps survive the trip, including an action whose mode is not
        // the default.
        PacifierInfo.Action action = pacifierCopy.getUidsInfo().get(10001).getActions().get(START);
        assertEquals(PacifierUtils.MODE_ERRORED, action.getMode());

        SparseArray<WardenInfo.UidInfo> wardenUids = new SparseArray<>();
        wardenUids.put(10002, new WardenInfo.UidInfo(10002, WardenUtils.MODE_ERRORED));
        parcel = Parcel.obtain();
        new WardenInfo.PackageInfo(APP, wardenUids).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WardenInfo.PackageInfo wardenCopy = WardenInfo.PackageInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(APP, wardenCopy.getPackageName());
        assertEquals(WardenUtils.MODE_ERRORED, wardenCopy.getUidsInfo().get(10002).getMode());
    }

    @Test
    public void protectedActions() {
        String action = "com.example.ACTION";
        // Each of these callers makes any action protected, even an action that no list marks as
        // protected.
        for (String packageName : new String[] { "android", "com.android.systemui", "com.android.phone",
                "com.android.dialer", "com.example.inputmethod", "com.example.launcher" }) {
            assertTrue(packageName, ProtectedActionUtils.isProtectedAction(packageName, action));
        }
        // These actions are protected whoever sends them, among them an app-defined one ending in
        // SYNC_DONE.
        for (String protectedAction : new String[] { "android.provider.Telephony.SMS_RECEIVED",
                "com.example.SYNC_DONE", "android.appwidget.action.APPWIDGET_UPDATE",
                "android.intent.action.PHONE_STATE", "android.intent.action.NEW_OUTGOING_CALL",
                "android.media.AUDIO_BECOMING_NOISY" }) {
            assertTrue(protectedAction, ProtectedActionUtils.isProtectedAction(APP, protectedAction));
        }
        // An ordinary action from an ordinary app is not protected until the package manager
        // reports it. Here the shadow answers that question from PROTECTED_BROADCASTS.
        assertFalse(ProtectedActionUtils.isProtectedAction(APP, action));
        ShadowProtectedBroadcasts.PROTECTED_BROADCASTS.add(action);
        assertTrue(ProtectedActionUtils.isProtectedAction(APP, action));
    }
}
