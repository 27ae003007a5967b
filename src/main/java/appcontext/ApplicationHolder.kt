package appcontext

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** The application context of the running SDK: the one the platform was started with. */
object ApplicationHolder {
    @JvmStatic
    val application: Context
        get() = NetflixPlatformProvider.netflixPlatform?.getClientContext()?.getAndroidContext()?.applicationContext
            ?: throw IllegalStateException("the SDK platform has not started")
}
