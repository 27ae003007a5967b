package D4

import org.json.JSONObject

/** The outcome of a resource download: status, response headers, etag, content type, success. */
data class DownloadResponse(
    @JvmField val statusCode: Int,
    @JvmField val headers: JSONObject,
    @JvmField val etag: String,
    @JvmField val contentType: String?,
    @JvmField val result: Boolean,
)
