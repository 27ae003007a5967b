package mapper

import events.ButtonSizeMapping

/** A transport backend (transport-runtime's TransportBackend): [map] decorates an event before it is stored. */
fun interface ResultMapper {
    fun map(event: ButtonSizeMapping): ButtonSizeMapping
}
