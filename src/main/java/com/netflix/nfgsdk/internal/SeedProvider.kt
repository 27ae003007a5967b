package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.util.PreferenceUtils
import java.util.UUID

/**
 * The install's identity seed: a random value made once per install and kept in the SDK
 * preferences, mixed into the device fingerprint.
 */
class SeedProvider private constructor(private val context: Context) {

    @Synchronized
    fun getSeed(): String {
        val stored = PreferenceUtils.getString(context, SEED_KEY, null)
        if (stored != null) return stored
        val seed = UUID.randomUUID().toString()
        PreferenceUtils.putString(context, SEED_KEY, seed)
        return seed
    }

    companion object {
        private const val SEED_KEY = "nf_install_seed"

        @Volatile
        private var instance: SeedProvider? = null

        @JvmStatic
        fun getInstance(context: Context): SeedProvider =
            instance ?: synchronized(this) {
                instance ?: SeedProvider(context.applicationContext).also { instance = it }
            }
    }
}
