package app.frames

/** An animation's frame state: how many frames it has and whether it is enabled. */
class FrameInfo(@JvmField val count: Int, @JvmField val enabled: Boolean)
