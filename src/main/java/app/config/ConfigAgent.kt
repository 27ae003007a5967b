package app.config

import app.msl.credentials.Credential
import app.msl.credentials.CredentialSource
import app.msl.credentials.CredentialStore
import app.msl.credentials.CredentialType
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.util.PreferenceUtils

/**
 * The MSL configuration of the device: its key credentials. The primary credential is the DRM
 * fingerprint of the device (once the device-auth agent resolved it); the secondary one is a
 * key provisioned earlier and kept in the SDK's preferences.
 */
class ConfigAgent(val deviceAuthAgent: DeviceAuthAgent) {

    fun getCredentialStore(): CredentialStore {
        val store = CredentialStore()
        val fingerprint = runCatching { deviceAuthAgent.getDrmSession().fingerprint }.getOrNull()
        if (!fingerprint.isNullOrEmpty()) {
            store.add(Credential(CredentialType.PRIMARY, fingerprint, CredentialSource.DEVICE))
        }
        val context = deviceAuthAgent.getClientContext().getAndroidContext()
        val stored = PreferenceUtils.getString(context, PREF_SECONDARY_CREDENTIAL, null)
        if (!stored.isNullOrEmpty()) {
            store.add(Credential(CredentialType.SECONDARY, stored, CredentialSource.STORED))
        }
        return store
    }

    /** Keeps a provisioned secondary credential for later starts. */
    fun saveSecondaryCredential(value: String) {
        PreferenceUtils.putString(deviceAuthAgent.getClientContext().getAndroidContext(), PREF_SECONDARY_CREDENTIAL, value)
    }

    companion object {
        const val PREF_SECONDARY_CREDENTIAL = "nf_msl_secondary_credential"
    }
}
