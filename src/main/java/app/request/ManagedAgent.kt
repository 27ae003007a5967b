package app.request

import com.netflix.android.volley.toolbox.BasicNetwork
import http.HttpStack

/** The GraphQL agent's Volley network over its [HttpStack] (MSL requests and plain HTTPS ones). */
class ManagedAgent(stack: HttpStack) : BasicNetwork(stack) {
    companion object {
        @JvmField
        var decodeKey: Int = 0

        /** The area's string decoder: hands its input back unchanged. */
        @JvmStatic
        fun decodeString(value: String): String = value
    }
}
