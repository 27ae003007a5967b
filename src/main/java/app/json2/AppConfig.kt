package app.json2

/** Fields of the object that Label reads, by name, as the response gave them. */
data class AppConfig(
    val fields: Map<String, Any?>,
) {
    /** A configuration built in code (ConfigLoader's sample for previews): its parts by name. */
    constructor(
        clientId: String, secret: String, format: String, enabled: Boolean, secure: Boolean, debug: Boolean,
        deviceTag: String, text: TextValue, cipher: ObjectValue, host: HostConfig, location: KeyValuePair,
    ) : this(
        mapOf(
            "clientId" to clientId, "secret" to secret, "format" to format, "enabled" to enabled, "secure" to secure,
            "debug" to debug, "deviceTag" to deviceTag, "text" to text, "cipher" to cipher, "host" to host, "location" to location,
        )
    )
}
