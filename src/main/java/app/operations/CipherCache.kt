package app.operations

import queries.JsonQuery

/**
 * The player auth code query: a one-time code the game's own server exchanges for the signed-in
 * player's identity; [codeVersion] names the code format the game asks for.
 */
class CipherCache(private val codeVersion: Int) : JsonQuery<ResponseData>(
    "PlayerAuthCode",
    "query PlayerAuthCode(\$codeVersion: Int) { playerAuthCode(codeVersion: \$codeVersion) { type label { text } error { message } } }",
) {
    override fun variables(): Map<String, Any?> = mapOf("codeVersion" to codeVersion)

    override fun read(data: Map<*, *>): ResponseData = ResponseData.read(data)

    override fun write(data: ResponseData): Map<String, Any?> = mapOf(
        "playerAuthCode" to mapOf(
            "type" to data.data.type,
            "label" to data.data.label?.let { mapOf("text" to it.text) },
            "error" to data.data.error?.let { mapOf("message" to it.message) },
        )
    )
}
