/*
 * Serves several roles, and the integer kind fixed at construction selects the behaviour of most
 * of them. For a given kind, build picks the DataLoader, and loadResource, getResourceClass and
 * closeResource agree on one resource type. The remaining entry points rely only on the stored
 * context: a background emoji setup task, key-config selection, RuntimeComponent wiring and the
 * connectivity service. The companion holds a lazily built table for decryptString.
 */
package app.resources

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import androidx.emoji2.text.h_2
import androidx.fragment.app.q_2
import apksig.MergeContinuation
import app.compose.util.ComposeNodeHelper
import app.config.ConfigFactory
import app.context.ContextFactory
import app.core.WorkerFactory
import app.device.AchievementStore
import app.device.ButtonSizeMapping
import app.di.CachedProvider
import app.drm.CombinedFactory
import app.drm.DrmKeyConfigs
import app.inject.ValueProvider
import app.loader.ContextLoader
import app.loader.DataLoader
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.loader.ResourceLoader
import app.network.MultiHandler
import app.push.EventBinder
import app.push.ServiceFactory
import app.runtime.BaseModule
import app.runtime.RuntimeComponent
import app.runtime.RuntimeFactory
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ResourceFactory : h_2, ValueProvider, LoaderFactory {
    /**
     * The context is null after the no-argument constructor, so get then throws
     * NullPointerException and createComponents throws IllegalStateException.
     */
    var context: Context? = null

    val kind: Int

    constructor() {
        kind = 1
    }

    constructor(context: Context, kind: Int, enabled: Boolean) {
        this.kind = kind
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        this.context = when (kind) {
            // Kind 5 keeps the application context, which lives as long as the process, instead of
            // the context passed in.
            5 -> context.applicationContext
            else -> context
        }
    }

    override fun a(fn: ComposeNodeHelper) {
        val name = "EmojiCompatInitializer"
        val threadFactory = androidx.emoji2.text.a_2(name)
        // Core size 0 and maximum 1 with an unbounded queue give at most one worker thread. It is
        // started on demand and exits after 15 seconds idle.
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(androidx.emoji2.text.j_2(this, fn, executor, 0))
    }

    override fun build(factory: LoaderRegistry): DataLoader {
        // Kinds 8 to 10 give ResourceLoader this factory as its source. Kinds 12 and 13 first ask
        // the registry for an Integer-keyed descriptor or stream loader and wrap that. Kinds 11,
        // 14 and any other kind get a ContextLoader with mode 0, 1 or 2.
        val system: DataLoader =
            when (kind) {
                8 -> {
                    val ctxA = context
                    ResourceLoader(ctxA, this)
                }
                9 -> {
                    val ctxA = context
                    ResourceLoader(ctxA, this)
                }
                10 -> {
                    val ctxB = context
                    ResourceLoader(ctxB, this)
                }
                11 -> {
                    val ctxB = context
                    ContextLoader(ctxB, 0)
                }
                12 -> {
                    val assetLoader = factory.build(
                        java.lang.Integer::class.java,
                        AssetFileDescriptor::class.java
                    )
                    val ctxB2 = context
                    ResourceLoader(ctxB2, assetLoader)
                }
                13 -> {
                    val streamLoader = factory.build(
                        java.lang.Integer::class.java,
                        InputStream::class.java
                    )
                    val ctxB2 = context
                    ResourceLoader(ctxB2, streamLoader)
                }
                14 -> {
                    val ctxC = context
                    ContextLoader(ctxC, 1)
                }
                else -> {
                    val ctxC = context
                    ContextLoader(ctxC, 2)
                }
            }
        return system
    }

    fun createFetcher(): MultiHandler {
        val config =
            if (ButtonSizeMapping.resolve(this.context) == AchievementStore.SECONDARY) {
                DrmKeyConfigs.secondaryConfig
            } else {
                DrmKeyConfigs.primaryConfig
            }

        return MultiHandler(config, 0)
    }

    fun createComponents(): RuntimeComponent {
        val context = this.context
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        // Each field is assigned before it is read back. contextFactory precedes the combined and
        // config providers, configProvider precedes storeProvider, and the base, combined and
        // store providers exist before the runtime provider is built.
        val result = RuntimeComponent()
        result.baseProvider = CachedProvider.of(BaseModule.FACTORY)
        val contextFactory = ContextFactory(context, 2)
        result.contextFactory = contextFactory
        val configFactory = ConfigFactory(contextFactory, 0)
        result.combinedProvider = CachedProvider.of(CombinedFactory(2, contextFactory, configFactory))
        val sharedContext = result.contextFactory
        result.configProvider = ConfigFactory(sharedContext, 1)
        val binderProvider = CachedProvider.of(EventBinder(sharedContext, 2))
        val configProvider = result.configProvider
        val storeProvider = CachedProvider.of(RuntimeFactory(configProvider, binderProvider))
        result.storeProvider = storeProvider
        val binder = EventBinder()
        val contextRef = result.contextFactory
        val service = ServiceFactory(contextRef, storeProvider, binder)
        val baseProvider = result.baseProvider
        val combinedProvider = result.combinedProvider
        // storeProvider fills several argument slots here and in the worker and service factories,
        // so they all share one instance.
        val runtimeFactory = RuntimeFactory(baseProvider, combinedProvider, service, storeProvider, storeProvider)
        val worker = WorkerFactory(contextRef, combinedProvider, storeProvider, service, baseProvider, storeProvider, storeProvider)
        val serviceFactory = ServiceFactory(baseProvider, storeProvider, service, storeProvider, 2)
        result.runtimeProvider = CachedProvider.of(RuntimeFactory(runtimeFactory, worker, serviceFactory))
        return result
    }

    @Throws(IOException::class)
    fun closeResource(resource: Any?) {
        // This must match loadResource for the same kind. Kind 9 only casts, because a Drawable
        // has nothing to close, and a resource of the wrong type throws ClassCastException.
        when (kind) {
            8 -> (resource as AssetFileDescriptor).close()
            9 -> resource as Drawable?
            else -> (resource as InputStream).close()
        }
    }

    override fun get(): Any? {
        return context!!.getSystemService("connectivity") as ConnectivityManager?
    }

    fun getResourceClass(): Class<*> {
        val cls =
            when (kind) {
                8 -> AssetFileDescriptor::class.java
                9 -> Drawable::class.java
                else -> InputStream::class.java
            }
        return cls
    }

    fun loadResource(resources: Resources, resourceId: Int, options: Resources.Theme?): Any? {
        val resource =
            when (kind) {
                // The caller owns the returned descriptor or stream and releases it through
                // closeResource.
                8 -> resources.openRawResourceFd(resourceId)
                9 -> MergeContinuation.loadDrawable(context, context, resourceId, options)
                else -> resources.openRawResource(resourceId)
            }
        return resource
    }

    companion object {
        @JvmField
        var decodeTable: CharArray? = null

        // Builds the key table once, then XORs each char with the key at its position.
        @JvmStatic
        fun decryptString(input: String): String {
            var table = decodeTable
            if (table == null) {
                // Each entry is computed from the previous one and its index, starting from 3, so
                // the table is the same every time it is built.
                table = CharArray(32767)
                ResourceFactory.decodeTable = table
                var seed = 3
                var i = 0
                while (i < table.size) {
                    var shift = seed xor i
                    shift = q_2.e(seed, shift, 36, 0x3f)
                    table[i] = shift.toChar()
                    seed = shift
                    ++i
                }
            }
            val result = CharArray(input.length)
            val inputChars = input.toCharArray()
            var i = 0
            // The input must be no longer than the 32767-entry table, or table[i] throws. XOR with
            // the same positional key is its own inverse, so decoding twice returns the original.
            while (i < input.length) {
                val c = inputChars[i]
                val key = table[i]
                result[i] = (c.code xor key.code).toChar()
                i++
            }
            return String(result)
        }
    }
}
