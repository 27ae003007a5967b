package app.request

import app.deviceauth.MslSessionManager
import app.json.DataObject
import com.netflix.mediaclient.util.EndpointUpdater

/**
 * One MSL bootstrap request of the MSL agent: the JSON request object is sent as the payload of
 * an MSL message through the session manager, and the JSON payload of the answer is returned.
 */
class MslRequest(val client: MslSessionManager) {

    /** Sends to the endpoint a bootstrap response last named, or the setting, or else the built one. */
    fun send(request: DataObject, headers: List<*>): DataObject =
        sendTo(EndpointUpdater.current() ?: client.drmSessionManager.urlBuilder.buildUrl().toString(), request, headers)

    fun sendTo(url: String?, request: DataObject, headers: List<*>): DataObject {
        if (url == null) return send(request, headers)
        val payload = request.toString().toByteArray(Charsets.UTF_8)
        val answer = client.createRequest(payload, url, null, false, false).execute()
        return DataObject.parse(String(answer, Charsets.UTF_8))
    }
}
