// Stand-in for Firebase Realtime Database's websocket connection (firebase-database is not
// served): the frame reassembly of incoming text (a count frame announces a multi-frame message)
// and the connection's keep-alive and close state; whole messages go to the listener.
package socket

import app.leaderboard.HandleStore

class StringDecoder(@JvmField val logger: HandleStore, private val listener: (String) -> Unit) {
    @JvmField var closed = false
    /** The frames of the message being collected (null when none is). */
    @JvmField var frameReader: StringBuilder? = null
    private var expectedFrames = 0
    private var receivedFrames = 0
    @JvmField var lastActivity = 0L

    fun resetKeepAlive() {
        lastActivity = System.currentTimeMillis()
    }

    fun handleNewFrameCount(count: Int) {
        expectedFrames = count
        receivedFrames = 0
        frameReader = StringBuilder()
    }

    fun appendFrame(frame: String) {
        val reader = frameReader ?: StringBuilder().also { frameReader = it; expectedFrames = 1 }
        reader.append(frame)
        receivedFrames++
        if (receivedFrames >= expectedFrames) {
            frameReader = null
            listener(reader.toString())
        }
    }

    companion object {
        @JvmStatic
        fun handleClosed(connection: StringDecoder) {
            connection.closed = true
            connection.frameReader = null
        }
    }
}
