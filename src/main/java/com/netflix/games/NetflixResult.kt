package com.netflix.games

/**
 * The result the SDK hands to the game: either data, or an error with its code and reason.
 */
class NetflixResult<T> private constructor(
    val data: T?,
    val error: Error?,
) {
    val isSuccess: Boolean get() = error == null

    override fun toString(): String = if (error == null) "NetflixResult(data=$data)" else "NetflixResult(error=$error)"

    companion object {
        @JvmStatic
        fun <T> withData(data: T): NetflixResult<T> = NetflixResult(data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> withError(errorCode: Int, errorReason: String? = null): NetflixResult<T> =
            NetflixResult(null, Error(errorCode, errorReason))

        @JvmStatic
        fun <T> withError(error: Error): NetflixResult<T> = NetflixResult(null, error)
    }
}
