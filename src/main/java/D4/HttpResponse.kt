package D4

/** A network response: status code, status message and body. */
data class HttpResponse(@JvmField val code: Int, @JvmField val message: Any?, @JvmField val body: String? = null)
