package com.bradeno.civvi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import androidx.test.core.app.ApplicationProvider;

import com.bradeno.civvi.engine.NativeEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import downloads.DownloadDatabase;
import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class Civ6NativeActivitySystemTest {
    private Civ6NativeActivity activity;
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        NativeEngine.reset();
        activity = GameStart.game().get();
    }

    @After
    public void tearDown() {
        DownloadDatabase.reset();
    }

    @Test
    public void obbPathsListMainThenPatchAndTheOverlayWhenPresent() throws Exception {
        String[] paths = activity.GetOBBPaths();
        assertEquals(4, paths.length);
        assertEquals(StorageUtils.resolvePath(activity, StorageUtils.mainObbName(activity, true)), paths[0]);
        assertEquals(StorageUtils.resolvePath(activity, StorageUtils.mainObbName(activity, false)), paths[1]);
        assertEquals(StorageUtils.resolvePath(activity, StorageUtils.patchObbName(activity, true)), paths[2]);
        assertEquals(StorageUtils.resolvePath(activity, StorageUtils.patchObbName(activity, false)), paths[3]);

        assertTrue(new File(StorageUtils.resolvePath(activity, "overlay.zip")).createNewFile());
        paths = activity.GetOBBPaths();
        assertEquals(5, paths.length);
        assertTrue(paths[4].endsWith(File.separator + "overlay.zip"));
    }

    @Test
    public void multicastLockIsHeldThenReleased() throws Exception {
        activity.AcquireMulticastLock();
        Field field = Civ6NativeActivity.class.getDeclaredField("multicastLock");
        field.setAccessible(true);
        WifiManager.MulticastLock lock = (WifiManager.MulticastLock) field.get(activity);
        assertTrue(lock.isHeld());

        activity.ReleaseMulticastLock();
        assertFalse(lock.isHeld());
        activity.ReleaseMulticastLock();
    }

    @Test
    public void launchUrlOpensAViewIntent() {
        activity.LaunchURL("https://example.org/civ");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/civ"), intent.getData());
    }

    @Test
    public void storePageUsesThePlayStoreWhenInstalledElseTheWeb() {
        activity.OpenStorePage();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), web.getDataString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

        activity.OpenStorePage();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), opened.getComponent());
        assertEquals("market://details?id=" + app.getPackageName(), opened.getDataString());
    }
}
