/*
 * Supplies UserInfoAgent's lazy settings store: each call builds a new SettingsStore on the
 * platform's Android context.
 */
package app.user

import com.netflix.nfgsdk.internal.PlatformClientContext

class SettingsStoreFactory(private val platformContext: PlatformClientContext) :
    () -> SettingsStore {
    override fun invoke(): SettingsStore {
        val ctx = platformContext.getAndroidContext()
        return SettingsStore(ctx)
    }
}
