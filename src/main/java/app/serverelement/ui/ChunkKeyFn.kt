package app.serverelement.ui

import com.netflix.depp.impl.pinot.model.ServerElementEntityData

/**
 * Content type for chunked card rows: always the same fixed string.
 */
class ChunkKeyFn : (List<ServerElementEntityData>) -> String {
    override fun invoke(chunk: List<ServerElementEntityData>): String {
        return StringDecoder.decode("")
    }

    companion object {
        val chunkKeyFn = ChunkKeyFn()
    }
}
