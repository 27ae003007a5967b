package auth

/** Compares cache keys and makes the digest that keys are hashed with. */
interface AuthCallback {
    fun isSameKey(first: String, second: String): Boolean

    fun createDigest(): Any
}
