package tag

/** The Volley tag requests carry (RequestQueue.cancelAll(tag) cancels every request of a tag). */
enum class RequestTag { DEFAULT }
