package app.playeraccess

/** A request that reports its failures itself (the player auth code request's error event). */
interface AsyncOperation {
    fun reportError(statusCode: Int, statusCodeRaw: String?, message: String?)
}
