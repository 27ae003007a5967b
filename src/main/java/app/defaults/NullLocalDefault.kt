/*
 * Default factory for the repository composition local, always yielding null.
 */
package app.defaults

import com.netflix.imageloader.ImageRepository

object NullLocalDefault {
    val instance: () -> ImageRepository? = { null }
}
