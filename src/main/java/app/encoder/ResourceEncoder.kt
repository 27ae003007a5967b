package app.encoder

import java.io.File

/** Writes a decoded resource to a file (Glide's ResourceEncoder role, as the app's encoders name it). */
interface ResourceEncoder {
    /** Writes [rawData] (a resource) to [originPart]; false when it could not be written. */
    fun writeGifData(rawData: Any, originPart: File, taskScheduler: EncodeOptions): Boolean

    /** How the resource is written for [options] (Glide's EncodeStrategy ordinal: 0 transformed, 1 source). */
    fun getEncodeMode(options: EncodeOptions): Int
}
