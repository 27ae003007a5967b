/*
 * Static helpers that each make one call into newer Android APIs: typed PackageManager flag
 * objects, BoringLayout and LineBreakConfig text layout, class-typed Bundle and Intent getters,
 * and back-callback registration.
 */
package app.compat2;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.text.LineBreakConfig;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.p_2;

import com.netflix.mediaclient.ui.menu.MenuSettingType;

import java.io.Serializable;

public abstract class PlatformCompat {

    /**
     * Wraps the flag value 128 in the typed flags object; the component and package variants below
     * pass 0, requesting no extra flags.
     */
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static PackageManager.ComponentInfoFlags getComponentInfoFlags() {
        return PackageManager.ComponentInfoFlags.of(0L);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    /**
     * Looks up the content provider registered under one fixed authority with the given flags;
     * null means no such provider is installed.
     */
    public static ProviderInfo resolveAppmarketProvider(PackageManager packageManager, PackageManager.ComponentInfoFlags componentInfoFlags) {
        return packageManager.resolveContentProvider("com.huawei.appmarket.commondata", componentInfoFlags);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    /**
     * Passes true for fallback line spacing and null for reusable metrics, so a new Metrics is
     * returned when the text is boring, or null otherwise.
     */
    public static BoringLayout.Metrics isBoringLayout(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    /**
     * useFallbackLineSpacing arrives before truncateAt and is moved to the end, after
     * ellipsizedWidth, matching the platform constructor's parameter order.
     */
    public static BoringLayout createBoringLayout(CharSequence charSequence, TextPaint textPaint, int outerWidth, Layout.Alignment alignment, float spacingMultiplier, float spacingAmount, BoringLayout.Metrics metrics, boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        return new BoringLayout(charSequence, textPaint, outerWidth, alignment, spacingMultiplier, spacingAmount, metrics, includePad, truncateAt, ellipsizedWidth, useFallbackLineSpacing);
    }

    /**
     * Both typed getters ask for a MenuSettingType value under the given key.
     */
    public static Serializable getSerializableExtraCompat(Intent intent, String str) {
        return intent.getSerializableExtra(str, MenuSettingType.class);
    }

    public static Serializable getSerializableCompat(Bundle bundle, String str) {
        return bundle.getSerializable(str, MenuSettingType.class);
    }

    public static Object getPendingIntent(Bundle bundle) {
        return bundle.getParcelable("dialog.intent", PendingIntent.class);
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    /**
     * Registers with the fixed priority 1000000; the dispatcher gives callbacks with higher
     * priority the first chance at a back event.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, p_2 callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
