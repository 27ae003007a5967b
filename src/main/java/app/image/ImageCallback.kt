package app.image

/** Told the outcome of an image load: a message when it could not be loaded. */
interface ImageCallback {
    fun onMessage(message: String) {}
}
