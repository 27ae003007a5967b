package androidx.emoji2.text

import app.compose.util.ComposeNodeHelper
import app.resources.ResourceFactory
import java.util.concurrent.ThreadPoolExecutor

/**
 * EmojiCompatInitializer's background load under its shrinker name: builds the default emoji
 * config for the loader's context (the downloadable emoji font provider) and starts EmojiCompat
 * with it; the executor is shut down when the load is done.
 */
class j_2(
    private val loader: h_2,
    private val callback: ComposeNodeHelper,
    private val executor: ThreadPoolExecutor,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            val context = (loader as? ResourceFactory)?.context ?: return
            val config = DefaultEmojiCompatConfig.create(context) ?: return
            if (!EmojiCompat.isConfigured()) {
                EmojiCompat.init(config)
            }
        } finally {
            executor.shutdown()
        }
    }
}
