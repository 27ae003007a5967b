/*
 * Makes an ImageRepository available to composables below a provider; reads outside any provider
 * get null from the default factory.
 */
package app.defaults

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.netflix.imageloader.ImageRepository

object ImageRepositoryProvider {
    /**
     * A static local, so changing the provided value recomposes all the provided content, not only
     * the code that reads it.
     */
    val LocalImageRepository: ProvidableCompositionLocal<ImageRepository?> = staticCompositionLocalOf(NullLocalDefault.instance)

    @Composable
    fun ProvideImageRepository(repository: ImageRepository, content: @Composable () -> Unit) {
        CompositionLocalProvider(
            LocalImageRepository provides repository,
            content = content
        )
    }
}
