package com.netflix.imageloader

import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.defaults.ActivityHolder
import app.defaults.DefaultImageLambdas
import app.defaults.GlideImageRepository
import app.defaults.ImageRepositoryProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Image loading of the SDK's screens: AsyncImage over Glide, with its placeholders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AsyncImageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(url: String, repository: ((ComponentActivity) -> ImageRepository)? = null) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { activity ->
            activity.setContent {
                val repo = repository?.invoke(activity) ?: GlideImageRepository(ActivityHolder(activity))
                ImageRepositoryProvider.ProvideImageRepository(repo) {
                    AsyncImage(url, "box art", Modifier.size(40.dp))
                }
            }
        }
    }

    @Test
    fun aLoadingImageShowsThePlaceholder() {
        show("file:///slow.png") {
            object : ImageRepository {
                override suspend fun loadBitmap(imageUrl: String): Any? = kotlinx.coroutines.awaitCancellation()
            }
        }
        compose.onNodeWithTag(DefaultImageLambdas.PLACEHOLDER_TAG).assertExists()
    }

    @Test
    fun anImageThatCantLoadShowsThePlaceholderImage() {
        show(File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "missing.png").toURI().toString())
        compose.waitUntil(5_000) {
            compose.onAllNodesWithTagCount(DefaultImageLambdas.ERROR_TAG) > 0
        }
    }

    @Test
    fun aLoadedImageReplacesThePlaceholder() {
        val file = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "art.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        show(file.toURI().toString())
        compose.waitUntil(5_000) {
            compose.onAllNodesWithTagCount(DefaultImageLambdas.PLACEHOLDER_TAG) == 0
        }
        compose.onNodeWithContentDescription("box art").assertExists()
        compose.onNodeWithTag(DefaultImageLambdas.ERROR_TAG).assertDoesNotExist()
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTagCount(tag: String) =
        onAllNodes(androidx.compose.ui.test.hasTestTag(tag)).fetchSemanticsNodes().size
}
