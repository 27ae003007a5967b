package mslrequest

import credentials.UserCredentials

/**
 * The message an MSL request sends: its payload, the user's token and credentials when it is sent
 * for a user (then the user's tokens are included), and whether it must not be replayed.
 */
open class MslMessageSpec(
    @JvmField val body: ByteArray,
    @JvmField val userToken: String?,
    @JvmField val user: UserCredentials?,
    @JvmField val includeTokens: Boolean,
    @JvmField val nonReplayable: Boolean,
)
