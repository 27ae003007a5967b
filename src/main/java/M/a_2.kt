package M

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat

/** Shrinker-named AndroidX PackageInfoCompat: [b] is its getLongVersionCode. */
object a_2 {
    @JvmStatic
    fun b(info: PackageInfo): Long = PackageInfoCompat.getLongVersionCode(info)
}
