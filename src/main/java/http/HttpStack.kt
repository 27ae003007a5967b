package http

import android.content.Context
import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.HurlStack
import com.netflix.android.volley.toolbox.ControlledInputStream
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import java.io.IOException
import platform.PlatformConfig

/**
 * The GraphQL agent's HTTP stack. An MSL request runs its own MSL exchange (createResult, with the
 * request's headers) and its answer becomes the HTTP response; any other request is a plain
 * HTTPS call (the served HurlStack), its body read through [ControlledInputStream].
 */
class HttpStack(@JvmField val context: Context, @JvmField val config: PlatformConfig) : BaseHttpStack() {
    private val hurl = HurlStack(config.urlRewriter, config.sslSocketFactory)

    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        if (request is MSLVolleyRequest) {
            val headers = HashMap<Any, Any>()
            headers.putAll(request.getHeaders())
            headers.putAll(additionalHeaders)
            val result = request.createResult(headers) ?: throw IOException("no MSL answer")
            return HttpResponse(result.statusCode, result.headers.map { Header(it.key, it.value) }, result.body)
        }
        val response = hurl.executeRequest(request, additionalHeaders)
        val content = response.content ?: return response
        return HttpResponse(response.statusCode, response.headers, response.contentLength, ControlledInputStream(content))
    }
}
