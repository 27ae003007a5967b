package discovery.model

import operation.AsyncOperation

/**
 * The nodes of the discovery page's tiles as the server sends them: a game or app icon
 * ([GameItem]: its details, art and the actions a click runs) and a video's box art ([BoxArtItem],
 * [AltBoxArtItem]: what a click plays), each with the tracking data its CL events carry.
 */
data class Tracking(val trackId: Int, val token: String)

data class Text(val text: String?)

data class GameDetails(val title: Text? = null, val imageUrl: String? = null)

data class GameNode(val id: String? = null, val details: GameDetails? = null)

data class GameInfo(val node: GameNode? = null)

data class Link(val url: String?)

data class ActionPayload(val link: Link? = null)

data class ActionSource(val name: String?)

data class ActionMetadata(val source: ActionSource? = null)

data class Command(val target: String, val params: String? = null)

/** A tile action: its [type] says what it does (open the link of its payload, or run its command). */
data class Action(
    val type: String? = null,
    val payload: ActionPayload? = null,
    val metadata: ActionMetadata? = null,
    val command: Command? = null,
)

data class Actions(val primaryAction: Action? = null, val fallbackAction: Action? = null)

data class GameItem(
    val gameInfo: GameInfo? = null,
    val actions: Actions? = null,
    val tracking: Tracking? = null,
) : AsyncOperation

data class Video(val videoId: String, val searchId: String? = null)

data class PlayAction(val video: Video? = null)

data class BoxArtNode(val title: String? = null, val imageUrl: String? = null, val playAction: PlayAction? = null)

data class BoxArt(val node: BoxArtNode? = null)

data class BoxArtItem(val boxArt: BoxArt? = null, val tracking: Tracking? = null) : AsyncOperation

data class AltBoxArtItem(val altBoxArt: BoxArt? = null, val tracking: Tracking? = null) : AsyncOperation
