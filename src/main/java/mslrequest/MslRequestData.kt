package mslrequest

import java.net.URL

/**
 * What one MSL request is sent with: the endpoint context, the MSL context that protects it, the
 * url, the headers, the response encoding it expects and the encryption types it accepts.
 */
open class MslRequestData(
    @JvmField val endpoint: Any?,
    @JvmField val mslContext: Any?,
    @JvmField val url: URL,
    @JvmField val headers: Map<*, *>,
    @JvmField val responseEncoding: Any?,
    @JvmField val allowedEncryptionTypes: List<*>,
)
