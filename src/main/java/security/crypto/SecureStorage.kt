package security.crypto

/** A store of small secrets (database passphrases) kept encrypted on the device. */
interface SecureKeyStore {
    fun save(key: String, value: String)

    /** The value saved under [key], or null. */
    fun load(key: String): String?
}

/** The process's secure storage: the key store the first key holder installed. */
class SecureStorage private constructor() {
    @Volatile
    private var installed: SecureKeyStore? = null

    val storage: SecureKeyStore
        get() = installed ?: throw IllegalStateException("secure storage is not set up")

    /** Installs [store] unless one is installed already; returns the one in use. */
    @Synchronized
    fun install(store: SecureKeyStore): SecureKeyStore = installed ?: store.also { installed = it }

    companion object {
        @JvmStatic
        val instance = SecureStorage()
    }
}
