package app.keystore

import android.content.Context

class SecureKeyProvider(context: Context, key: String) {
    val store = DeviceKeyHolder(context, key)
}
