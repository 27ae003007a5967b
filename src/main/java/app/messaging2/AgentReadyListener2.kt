package app.messaging2

import java.io.File
import java.io.IOException

/** The local store of installed module splits (one "<name>.apk" each in dir). */
class AgentReadyListener2(@JvmField val dir: File) {
    /** Deletes the named splits; a split that can't be deleted fails the call. */
    @Throws(IOException::class)
    fun removeSplits(names: HashSet<String>) {
        for (name in names) {
            val file = File(dir, "$name.apk")
            if (file.exists() && !file.delete()) throw IOException("can't delete split $name")
        }
    }
}
