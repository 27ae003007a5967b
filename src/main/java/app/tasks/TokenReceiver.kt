package app.tasks

/** Told a token when it changes (App Check / auth token listeners). */
fun interface TokenReceiver {
    fun onToken(token: String?)
}
