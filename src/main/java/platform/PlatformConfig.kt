package platform

import com.android.volley.toolbox.HurlStack
import javax.net.ssl.SSLSocketFactory

/**
 * How the GraphQL agent's HTTP stack opens its connections: the TLS socket factory (null: the
 * platform's) and a url rewriter (null: urls as given).
 */
class PlatformConfig @JvmOverloads constructor(
    @JvmField val sslSocketFactory: SSLSocketFactory? = null,
    @JvmField val urlRewriter: HurlStack.UrlRewriter? = null,
)
