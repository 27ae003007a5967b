package app.files

import com.bumptech.glide.util.ByteBufferUtil
import java.io.File
import java.nio.ByteBuffer

/** Writes a buffer's remaining bytes to a file (Glide's ByteBufferUtil). */
object FileIo {
    @JvmStatic
    fun writeToFile(buffer: ByteBuffer, file: File) {
        ByteBufferUtil.toFile(buffer, file)
    }
}
