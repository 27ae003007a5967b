/*
 * Wraps an Activity for GlideImageRepository and exposes a decoded errorMessage string.
 */
package app.defaults

import android.app.Activity

class ActivityHolder(val activity: Activity) : CipherCache {
    companion object {
        val errorMessage = GlideImageRepository.decryptString("")
    }
}
