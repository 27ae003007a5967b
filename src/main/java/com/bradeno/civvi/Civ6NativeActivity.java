/*
 * Hosts a natively rendered game in a full-screen native activity and offers Java services that
 * native code can call: locale, memory, player identity, keyboard and dialogs, store links,
 * expansion file paths, crash reporting and support screens. Player and language data come from
 * the games SDK's current-profile call. The saved-state language is kept in a static fallback for
 * when that call returns no data. onCreate must run first, because it sets the static instance and
 * civ6Layout that later calls use. UI work is posted to the UI thread through small runnable
 * classes, and battery updates come from a receiver registered only while the activity is resumed.
 */
package com.bradeno.civvi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Keep;

import actions.HelpshiftAction;
import com.netflix.games.NetflixGames;
import com.netflix.games.NetflixResult;
import com.netflix.games.player.profiles.CurrentProfile;
import downloads.DownloadDatabase;
import downloads.DownloadRequest;
import logging.ArrayUtils;
import metrics.Metrics;
import app.tasks.AuthReceiverHolder;
import receivers.BatteryListener;
import session.NetflixSession;
import storage.StorageUtils;
import app.tasks2.MultiTask;
import app.compose.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Kept by annotation so build-time shrinking leaves the class and its members in place. Native
 * code reaches these members by name, and that lookup fails if any are removed or renamed.
 */
@Keep
public class Civ6NativeActivity extends NativeActivity {

    private static final String TAG = "Civ6NativeActivity";
    static private final String BOOTFLOW_TAG = "Civ6bootflow";
    private static final int RC_SIGN_IN = 9001;

    /**
     * Set in onCreate after super.onCreate. Before that GetInstance returns null, and after the
     * activity is recreated it points to the newest instance.
     */
    static Civ6NativeActivity sInstance;

    /**
     * Non-null while a splash popup is shown. showSplashScreen and hideSplashScreen use it to
     * decide whether to post their UI task.
     */
    PopupWindow splashScreenPopup;

    /**
     * Replaced by each AcquireMulticastLock call. ReleaseMulticastLock releases only the lock
     * stored here, and only if it is held.
     */
    private WifiManager.MulticastLock multicastLock;

    // Frame rate popup
    TextView framerateLabel;
    TextView gpuLabel;
    TextView cpuLabel;
    PopupWindow frameratePopup;

    // general layout to contain Activtity content
    Civ6FrameLayout civ6Layout;

    /**
     * Both token fields are exposed through getters that turn null into an empty string, so native
     * callers never receive null.
     */
    private String idToken;
    private String authCode;

    /**
     * Static, so it outlives this instance. It holds the language saved in onSaveInstanceState and
     * restored in onCreate, and is used only when the profile call yields no data.
     */
    static private String sFallbackLanguage;

    /**
     * Source of dialog handles for ShowDialog. It is incremented before use, so the first handle
     * is 1.
     */
    int callbackHandleInc = 0;

    private List<Integer> signInCallbacks = new ArrayList<>();

    /**
     * Applies the full-screen flags to the decor view and gives it focus before its children, so
     * key and touch input reach the root while the native surface has no focus of its own.
     */
    public void setImmersiveSticky() {
        View decorView = getWindow().getDecorView();
        setImmersiveSticky(decorView);
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        ((ViewGroup) decorView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        decorView.requestFocus();
    }

    /**
     * Hides the status and navigation bars and lays content out beneath them. The sticky mode lets
     * a swipe reveal the bars briefly without dropping the other flags.
     */
    public void setImmersiveSticky(View decor) {
        decor.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
    }

    public static Civ6NativeActivity GetInstance() {
        return sInstance;
    }

    /**
     * Returns the profile's preferred language tag, or the saved fallback when the SDK gives no
     * result or no data, or null when neither exists. Callers handle null by falling back to the
     * system default locale.
     */
    private static String GetNetflixPreferredLanguage() {
        NetflixGames netflixGames = NetflixGames.getInstance();
        NetflixResult<CurrentProfile> result = netflixGames.getProfilesApi().getCurrentProfile();
        if (result != null && result.getData() != null) {
            return result.getData().getPreferredLanguage();
        } else if (sFallbackLanguage != null) {
            Log.d(BOOTFLOW_TAG, TAG + ": GetNetflixPreferredLanguage: returning fallback lang");
            return sFallbackLanguage;
        }
        Log.d(BOOTFLOW_TAG, TAG + ": GetNetflixPreferredLanguage: no preferred lang");
        return null;
    }

    /**
     * Takes a fresh snapshot on every call, so the GetMemory* getters can return values from
     * different moments. If the service is missing, the snapshot keeps Java's default zero and
     * false fields. Only an exception makes it return null.
     */
    private MemoryInfo _getMemInfo() {
        MemoryInfo info = null;
        try {
            info = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(info);
            }
        } catch (Exception ex) {
            Log.w("Exception", ex.toString());
            return null;
        }
        return info;
    }

    /**
     * Copies the current configuration and changes only its locale in the copy. The resource is
     * then read from a derived context, so the activity's own configuration stays as it is.
     */
    private static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        String result;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(requestedLocale);
        result = context.createConfigurationContext(config).getText(resourceId).toString();
        return result;
    }

    /* Get Locale constructed from the locale from Netflix service. */
    private static Locale getNetflixLocale() {
        // Splits the tag at the first hyphen only. For example, "pt-BR" becomes Locale("pt",
        // "BR"), "fr" becomes Locale("fr", ""), and "zh-Hant-TW" gives the language "zh" and the
        // country "Hant-TW".
        String netflixLanguage = GetNetflixPreferredLanguage();
        String language, country;
        if(netflixLanguage == null) {
            Log.d(BOOTFLOW_TAG, TAG + ": getNetflixLocale: no preferred lang");
            return Locale.getDefault();
        }
        String[] result = netflixLanguage.split("-", 2);
        language = result[0];
        if(result.length > 1) {
            country = result[1];
        } else {
            country = "";
        }
        Log.d(BOOTFLOW_TAG, TAG + ": getNetflixLocale: " + language);
        return new Locale(language, country);
    }

    /* Get String according to the locale from Netflix service. */
    static String getStringNetflix(int id, Context context) {
        // Looks up the locale on every call, so a profile change affects the next string without a
        // restart.
        Locale requestedLocale = getNetflixLocale();
        return getLocaleStringResource(requestedLocale, id, context);
    }

    /**
     * Reports true only when an active network exists and is connected. A network that is still
     * connecting counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Wi-Fi drivers may filter multicast packets unless a multicast lock is held, so LAN game
     * discovery needs this lock. A second call creates and acquires a new lock, and the field
     * loses the reference to the earlier one.
     */
    public void AcquireMulticastLock() {
        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("lan_game");
        multicastLock.acquire();
    }

    /**
     * Uses civ6Layout's window token, so it needs onCreate to have finished.
     */
    public void CloseKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.civ6Layout.getWindowToken(), 0);
    }

    /**
     * May be called off the UI thread, so the keyboard work is posted with runOnUiThread.
     */
    public void OpenKeyboard(String dialogTitle, int dialogType) {
        runOnUiThread(new ProvisionTask(this, dialogType, dialogTitle));
    }

    /**
     * Returns the handle at once, while the dialog is built later on the UI thread. A counter that
     * has wrapped negative is reset to 0 and then incremented, so the next handle after a reset is
     * 1.
     */
    public int ShowDialog(String dialogTitle, String dialogText, String promptText, int dialogType, boolean isMultiline, boolean isNumeric) {
        if (callbackHandleInc < 0) {
            callbackHandleInc = 0;
        }
        callbackHandleInc++;

        runOnUiThread(new ButtonComposables(this, dialogTitle, dialogText, isNumeric, isMultiline, dialogType, promptText));

        return callbackHandleInc;
    }

    /**
     * Works on a handle returned by ShowDialog. An unknown handle is skipped by the null check,
     * and removing it from the SparseArray is then a no-op.
     */
    public void CloseDialog(int index) {
        AlertDialog dialog = dialogs.get(index);
        if (dialog != null)
            dialog.dismiss();
        dialogs.remove(index);
    }

    public void ReleaseMulticastLock() {
        if(multicastLock.isHeld()){
            multicastLock.release();
        }
    }

    /**
     * Maps dialog handles from ShowDialog to live dialogs. It is accessed without locking, so it
     * should be touched only on one thread.
     */
    SparseArray<AlertDialog> dialogs = new SparseArray<>();

    /**
     * The four native methods below are implemented in the loaded native library. Java code calls
     * them to push text results, battery state and profile changes into the game.
     */
    public native void OnTextAsyncCallback(int handle, String text);

    public native void BatteryLevelChange(float level);

    public native void BatteryChargeStatusChange(boolean isCharging);

    public native void OnNetflixProfileChanged();

    /**
     * Intentionally empty callback that native code can call once its function table is
     * registered.
     */
    public void OnNativeFunctionsRegistered() {
    }

    public String getAuthCode() {
        return authCode == null ? "" : authCode;
    }

    public String getIdToken() {
        return idToken == null ? "" : idToken;
    }

    /**
     * Each memory getter returns 0 or false when no snapshot could be taken, so native code gets
     * numbers and never an exception.
     */
    public long GetMemoryAvailable() {
        MemoryInfo info = _getMemInfo();
        return info == null ? 0L : info.availMem;
    }

    public boolean GetMemoryIsLow() {
        MemoryInfo info = _getMemInfo();
        return info != null && info.lowMemory;
    }

    public long GetMemoryThreshold() {
        MemoryInfo info = _getMemInfo();
        return info == null ? 0L : info.threshold;
    }

    public long GetMemoryTotal() {
        MemoryInfo info = _getMemInfo();
        return info == null ? 0L : info.totalMem;
    }

    public long GetMemoryUsed()
    {
        MemoryInfo info = _getMemInfo();
        // Computes used memory as total minus available. For example, 8 GiB total with 3 GiB
        // available gives 5 GiB.
        return info == null ? 0L : info.totalMem - info.availMem;
    }

    /**
     * Unlike getNetflixLocale, this returns a tag string. A two-letter code gets a trailing
     * hyphen, so "en" becomes "en-" while "en-US" is returned unchanged. With no preference, it
     * returns the system default's language tag.
     */
    public String GetLanguage() {
        String language = GetNetflixPreferredLanguage();
        if(language == null) {
            Log.d(BOOTFLOW_TAG, TAG + ": GetLanguage: no preferred lang");
            return Locale.getDefault().toLanguageTag();
        } else if(language.length() == 2) {
            language += "-";
        }
        Log.d(BOOTFLOW_TAG, TAG + ": GetLanguage: " + language);
        return language;
    }

    /**
     * Saves the current profile language, which may be null. If the process is recreated, onCreate
     * can then use it as the fallback before the SDK has answered again.
     */
    public void onSaveInstanceState(Bundle savedState) {
        savedState.putString("language", GetNetflixPreferredLanguage());
        super.onSaveInstanceState(savedState);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The fallback is restored before super.onCreate, so a language lookup made during native
        // start-up can already use it.
        if(savedInstanceState == null) {
            Log.d(BOOTFLOW_TAG, TAG + ": onCreate(null)");
        } else {
            sFallbackLanguage = savedInstanceState.getString("language");
            Log.d(BOOTFLOW_TAG, TAG + ": onCreate(savedState): fallback language: " + sFallbackLanguage);
        }
        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Civ6 Native game create");

        super.onCreate(savedInstanceState);
        // Published right after super.onCreate, so native code that calls GetInstance finds this
        // activity.
        sInstance = this;

        setImmersiveSticky();

        // civ6Layout is looked up from this layout. Keyboard, text and input methods depend on it
        // being non-null.
        setContentView(R.layout.activity_main);
        this.civ6Layout = findViewById(R.id.civ6_layout);

        this.civ6Layout.setFocusable(true);
        this.civ6Layout.setFocusableInTouchMode(true);

        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final View decorView = getWindow().getDecorView();
        // The visibility listener gets the decor view so it can work on system UI changes without
        // another lookup.
        decorView.setOnSystemUiVisibilityChangeListener(new ButtonSize(this, decorView));
    }

    /**
     * Empty override: the back key neither finishes the activity nor reaches the default handling.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();

        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Civ6 Native game resume");
        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Using language " + GetLanguage());

        setImmersiveSticky();

        // Registered here and unregistered in onPause, so battery callbacks arrive only while the
        // activity is resumed. Moving either call alone would leave a leaked or a doubly
        // unregistered receiver.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        unregisterReceiver(this.batteryReceiver);
        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Civ6 Native game pause");
    }

    @Override
    public void onStart() {
        super.onStart();
        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Civ6 Native game start");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Civ6 Native game restart");
    }

    @Override
    public void onStop() {
        super.onStop();
        NetflixGames.getInstance().getCrashReportingApi().leaveBreadcrumb("Civ6 Native game stop");
    }

    /**
     * Immersive flags can be cleared while the window is unfocused, so they are reapplied whenever
     * focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus)
        {
            setImmersiveSticky();
        }
    }


    @SuppressWarnings("SameReturnValue")
    public String GetBundleId() {
        return "com.netflix.NGP.Civilization6.android";
    }

    public String GetPlayerHandle() {
        NetflixGames netflixGames = NetflixGames.getInstance();
        NetflixResult<CurrentProfile> result = netflixGames.getProfilesApi().getCurrentProfile();
        return result != null && result.getData() != null ? result.getData().getHandle() : "";
    }

    /**
     * Prefers the profile handle and uses the player ID when the handle is null. It returns an
     * empty string only when the profile call gives no data.
     */
    public String GetPlayerHandleOrPlayerID() {
        NetflixGames netflixGames = NetflixGames.getInstance();
        NetflixResult<CurrentProfile> result = netflixGames.getProfilesApi().getCurrentProfile();
        if(result != null && result.getData() != null) {
            String handle = result.getData().getHandle();
            if(handle == null) {
                handle = result.getData().getPlayerId();
            }
            return handle;
        }
        return "";
    }

    public String GetPlayerID() {
        NetflixGames netflixGames = NetflixGames.getInstance();
        NetflixResult<CurrentProfile> result = netflixGames.getProfilesApi().getCurrentProfile();
        return result != null && result.getData() != null ? result.getData().getPlayerId() : "";
    }

    /**
     * Returns the text from civ6Layout's input buffer, or an empty string before the layout
     * exists.
     */
    public String GetCurrentEditText() {
        return this.civ6Layout != null ? this.civ6Layout.inputText.toString() : "";
    }

    public void TerminateProgram() {
        Log.d(BOOTFLOW_TAG, TAG + ": Terminate Program");
        // finishAffinity closes this task's activities. killProcess then ends the process at once,
        // so no later lifecycle callback is guaranteed.
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void LaunchURL(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Uses the application context and a new-task flag, so the store opens outside this activity's
     * stack. If no matching store activity resolves, the web listing opens instead.
     */
    public void OpenStorePage() {
        Context context = Civ6Application.instance.getApplicationContext();
        final String appPackageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> otherApps = packageManager.queryIntentActivities(intent, 0);
        for( ResolveInfo appInfo : otherApps ) {
            String packageName = appInfo.activityInfo.applicationInfo.packageName;
            // Only the store package is accepted. Setting its component explicitly keeps other
            // apps that handle market links from catching the intent.
            if (packageName.equals("com.android.vending")) {
                ActivityInfo otherActivity = appInfo.activityInfo;
                ComponentName componentName = new ComponentName(otherActivity.applicationInfo.packageName, otherActivity.name );
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent!
                intent.setComponent(componentName);
                context.startActivity(intent);
                return;
            }
        }
        // if GP not present on device, open web browser
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressWarnings("SameReturnValue")
    public boolean isFirebaseSignedIn() {
        return false;
    }

    public String getFirebaseUserID() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver batteryReceiver = new BatteryListener(this, 3);

    @SuppressLint("InflateParams")
    public void showUI() {
        // Returns if the framerate popup already exists, so repeated calls do not post a second UI
        // task.
        if (this.frameratePopup != null)
            return;

        runOnUiThread(new ButtonVariant(this, 0));
    }

    /**
     * The three update methods do nothing until their label exists. Each posts the value with its
     * own code: 0 for fps, 1 for CPU time and 2 for GPU time.
     */
    public void updateFPS(float fps) {
        if (this.framerateLabel == null)
            return;

        runOnUiThread(new FetchProgressStep(this, fps, 0));
    }

    public void updateGPUTime(float gpuTime) {
        if (this.gpuLabel == null)
            return;

        runOnUiThread(new FetchProgressStep(this, gpuTime, 2));
    }

    public void updateCPUTime(float cpuTime) {
        if (this.cpuLabel == null)
            return;

        runOnUiThread(new FetchProgressStep(this, cpuTime, 1));
    }

    //region Files

    public void CopyDemoSavesToPublicLocation(String demoName, String demoRoot)
    {
        // demoName is the source tree to walk and demoRoot the target. Both are passed to the
        // visitor, which makes paths relative between them.
        Path path = Paths.get(demoName);
        Path newDirectory = Paths.get(demoRoot);

        //copy source to target using Files Class
        try {
            // An IOException stops the walk and is logged; the caller gets no return value
            // indicating a partial copy.
            Files.walkFileTree(path, new AsyncOperation(path, newDirectory));
        } catch (IOException e) {
            Log.e(TAG, "CopyDemoSavesToPublicLocation: copy from " + demoName + " to " + demoRoot + " failed", e);
        }
    }

    /**
     * Deletes the downloaded OBB files, which contain the DLC, then kills the process.
     * The user will have to re-download the DLC before playing the game.
     */
    public void ClearDLCAndTerminateProgram() {
        // Each download request's file path is resolved against app storage. Entries with a null
        // path are skipped, and only files that exist are deleted.
        Log.d(BOOTFLOW_TAG, TAG + ": ClearDLCAndTerminateProgram");
        Context context = Civ6Application.instance.getApplicationContext();
        boolean downloaderActive = Civ6Downloader.isActive;
        Log.d("LVLDL", "Civ6Downloader: ClearOBBs");
        DownloadRequest[] requests = DownloadDatabase.from(context).getRequests();
        for(DownloadRequest request: requests) {
            String obbFileName = request.filePath;
            Log.d("LVLDL", "\tCheck File: " + obbFileName);
            if(obbFileName != null) {
                File obb = new File(StorageUtils.resolvePath(context, obbFileName));
                if(obb.exists()) {
                    Log.d("LVLDL", "\tDelete: " + obbFileName);
                    obb.delete();
                }
            }
        }
        // after killing the apk expansion files, this program is now invalid,
        // just terminate.
        TerminateProgram();
    }

    /**
     List of OBB file paths, plus the overlay zip if it is present
     **/
    public String[] GetOBBPaths() {
        // a0 is the first holder whose dispatching flag is true and a1 the first whose flag is
        // false. The name calls below therefore always pass true for a0 and false for a1.
        AuthReceiverHolder a0 = null, a1 = null;
        AuthReceiverHolder[] authReceivers = StartupActivity.authReceivers;
        for (AuthReceiverHolder h : authReceivers) {
            if (h.dispatching) {
                a0 = h;
                break;
            }
        }

        for (AuthReceiverHolder h : authReceivers) {
            if (!h.dispatching) {
                a1 = h;
                break;
            }
        }

        // The result is ordered main0, main1, patch0, patch1, with overlay.zip appended as a fifth
        // entry only when that file exists. Native code depends on this order.
        String mainOBB0 = StorageUtils.resolvePath(this, StorageUtils.mainObbName(this, a0.dispatching));
        String patchOBB0 = StorageUtils.resolvePath(this, StorageUtils.patchObbName(this, a0.dispatching));
        String mainOBB1 = StorageUtils.resolvePath(this, StorageUtils.mainObbName(this, a1.dispatching));
        String patchOBB1 = StorageUtils.resolvePath(this, StorageUtils.patchObbName(this, a1.dispatching));

        String mod = StorageUtils.resolvePath(this, "overlay.zip");

        if(new File(mod).exists()) {
            return new String[]{mainOBB0, mainOBB1, patchOBB0, patchOBB1, mod};
        }

        return new String[]{mainOBB0, mainOBB1, patchOBB0, patchOBB1};
    }

    /**
     * Reads a flag held on the application object, so it survives this activity being recreated.
     */
    public boolean GetObbFilesUpdated() {
        return Civ6Application.instance.obbFilesUpdated;
    }

    //endregion

    //region anltx

    public void LogEvent(String events) {
    }

    public void LogEventWithParameter(String paramName, String eventName, String eventParams) {
    }

    //endregion

    public void LogHandledException(String exceptionType, String exceptionValue, String executionPosition, String exceptionTrace, String exceptionPtrs) {
        try {
            // Throws and catches at once so the crash reporter gets a real Throwable with a stack
            // trace. The message joins all the native fields with the current language tag.
            throw new Exception(exceptionType + " " + exceptionValue + ":" + executionPosition + " " + exceptionTrace + ":" + exceptionPtrs + " language:" + GetLanguage());
        }
        catch (Throwable e) {
            Log.d(BOOTFLOW_TAG, "LogHandledException: " + e.getMessage());
            NetflixGames netflixGames = NetflixGames.getInstance();
            netflixGames.getCrashReportingApi().logHandledException(e);
        }
    }

    //region Version

    public String getVersionName() {
        return "1.2.5-netflix";
    }
    //endregion

    //region IAP

    public void LogPurchase(String itemId, String currency, Double price, String transactionId) {
    }

    //endregion

    //region UI

    public boolean isTabletLayout() {
        // Read from a boolean resource, so the value follows the resource qualifiers chosen for
        // the device's configuration.
        return this.getResources().getBoolean(R.bool.tablet_layout);
    }

    /**
     * Both splash methods check the popup field first. Show does nothing while a popup exists, and
     * hide does nothing when none exists.
     */
    public void showSplashScreen() {
        if (splashScreenPopup != null) {
            return;
        }
        runOnUiThread(new ButtonVariant(this, 1));
    }

    public void hideSplashScreen() {
        if (splashScreenPopup == null) {
            return;
        }
        runOnUiThread(new ButtonVariant(this, 2));
    }

    /**
     * Native callback for sign-in results. It takes the handle from the caller and a success flag.
     */
    public native void OnSignInCallback(int handle, boolean success);

    /**
     * Logs in first and stops if login fails. Metadata is wrapped under customMetadata, and the
     * action with mode 0 is queued only if the session is ready.
     */
    public void HelpshiftContactUs(HashMap<String, String> metadata) {
        if (HelpshiftLogin() == false) {
            return;
        }

        HashMap paramMap = new HashMap();
        paramMap.put("customMetadata", metadata);
        if (NetflixSession.isReady()) {
            // Records when the API was called; HelpshiftFAQ does not record this.
            Metrics.timestamps.put("api", System.currentTimeMillis());
            ArrayUtils.log(null, "Helpshift", "showConversation is called with config: " + paramMap + " \n Is proactive? false");

            NetflixSession.instance.queue.post(new HelpshiftAction(paramMap, this, 0));
        }
    }

    /**
     * Returns true only when a validated login task has been queued. Blank or whitespace-only
     * player ID and handle are left out of the map.
     */
    public boolean HelpshiftLogin() {
        HashMap paramMap = new HashMap();

        String playerID = GetPlayerID();
        if (playerID != null && !playerID.trim().isEmpty()) {
            paramMap.put("userId", playerID);
        }

        String handle = GetPlayerHandle();
        if (handle != null && !handle.trim().isEmpty()) {
            paramMap.put("userName", handle);
        }

        boolean logged_in = false;
        // Login needs a non-empty map and a ready session. Both conditions must hold before a task
        // is queued.
        if (!IoUtils.isEmpty(paramMap)) {
            if (NetflixSession.isReady()) {
                paramMap = new HashMap<>(paramMap);
                // userEmail is never put in the map here, so validation receives null for it.
                if (IoUtils.isValidUser((String)paramMap.get("userId"), (String)paramMap.get("userEmail"))) {
                    IoUtils.sanitize(paramMap);

                    ArrayUtils.log(null, "Helpshift", "Logging in the user: " + paramMap);

                    // Uses postNow, unlike the later post calls. This places the login on the
                    // session queue ahead of the support screen that the caller queues next.
                    NetflixSession.instance.queue.postNow(new MultiTask(24, NetflixSession.instance, paramMap));
                    logged_in = true;
                } else {
                    ArrayUtils.warn("Helpshift", "userId/userEmail validation failed, skipping login.", null);
                }
            }
        }

        if (!logged_in) {
            Log.w(TAG, "Failed to login to Helpshift with player handle:" + handle + ", player ID: " + playerID);
        }

        return logged_in;
    }

    /**
     * Works like HelpshiftContactUs, but queues the action with mode 1 and records no timestamp.
     */
    public void HelpshiftFAQ(HashMap<String, String> metadata) {
        if (HelpshiftLogin() == false) {
            return;
        }

        HashMap paramMap = new HashMap();
        paramMap.put("customMetadata", metadata);
        if (NetflixSession.isReady()) {
            ArrayUtils.log(null, "Helpshift", "showFAQs is called with config: " + paramMap + " \n Is proactive? " + false);

            NetflixSession.instance.queue.post(new HelpshiftAction(paramMap, this, 1));
        }
    }

    //endregion
}
