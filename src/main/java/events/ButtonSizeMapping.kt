package events

/** A transport event to schedule (transport-runtime's EventInternal): its name and payload. */
open class ButtonSizeMapping(@JvmField val transportName: String, @JvmField val payload: ByteArray?)
