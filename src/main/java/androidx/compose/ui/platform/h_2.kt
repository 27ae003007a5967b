package androidx.compose.ui.platform

import android.app.NotificationManager
import android.os.Build
import com.google.android.gms.common.GoogleApiAvailabilityLight

/**
 * Shrinker-named helpers of Firebase messaging's proxy notifications (API 29+): let Google Play
 * services post the app's notifications on its behalf ([l]) or stop it ([y]).
 */
object h_2 {
    @JvmStatic
    fun l(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notificationManager.notificationDelegate = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE
        }
    }

    @JvmStatic
    fun y(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notificationManager.notificationDelegate = null
        }
    }
}
