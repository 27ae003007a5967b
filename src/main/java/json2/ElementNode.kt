package json2

import operation.AsyncOperation

/**
 * The node of one entity (card) of a Pinot section as the server sent it: a primary node (a game:
 * id, title, art) or a secondary one (a video's box art), each with the tracking data its CL events
 * carry and the reference whose target names the entity's source.
 */
data class ElementNode(
    val primaryNode: Node? = null,
    val secondaryNode: SecondaryNode? = null,
) : AsyncOperation {
    data class Tracking(val trackId: Int, val token: String)

    data class Content(
        val tracking: Tracking? = null,
        val id: String? = null,
        val title: String? = null,
        val imageUrl: String? = null,
    )

    data class Value(val value: String?)

    data class Target(val logoutHelper: Value? = null)

    data class Reference(val target: Target? = null)

    data class Node(val content: Content? = null, val reference: Reference? = null)

    data class SecondaryContent(val valueRef: Content? = null)

    data class SecondaryNode(val content: SecondaryContent? = null, val reference: Reference? = null)
}
