package androidx.activity;

/**
 * Shrinker name of AndroidX Activity's back callback for Android 13+ (the OnBackInvokedCallback its
 * OnBackPressedDispatcher registers): the platform's interface under the name app.compat2.PlatformCompat calls.
 */
public interface p_2 extends android.window.OnBackInvokedCallback {
}
