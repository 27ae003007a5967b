package identity

/** A token result handed to a token listener: the token, or null when none could be had. */
class TokenValue(@JvmField val value: String?)
