package events

/** Where a transport event goes (transport-runtime's TransportContext): [key] is the backend's name. */
class ChildAdapter(@JvmField val key: String, @JvmField val extras: ByteArray? = null)
