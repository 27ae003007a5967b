/*
 * Carries one of four jobs in a single Runnable whose `mode` tells `run` how to cast `owner`,
 * `first`, `second` and `third`. Mode 0 updates a content provider and logs the result, and mode 1
 * looks up a registry entry and inserts a mapped report. Mode 2 blocks while computing an
 * aggregated stat, then hands it to a stored callback and clears that callback. Any other mode
 * records a logging envelope, and values of the wrong type fail with ClassCastException when cast.
 */
package app.util

import android.content.ContentProviderClient
import android.content.ContentValues
import android.net.Uri
import app.agent2.SessionController
import app.compose.util.ComposeNodeHelper
import app.progression.stats.CallbackNotifier
import app.progression.stats.ContentSource
import com.netflix.cl.model.envelope.LoggingEnvelope
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.mediaclient.Log
import coroutines.CoroutineBuilders
import coroutines.SessionState
import events.ButtonSizeMapping
import events.ChildAdapter
import firebase.registry.ComponentDispatcher
import mapper.ResultMapper
import scheduler.BacktraceClient2
import stats.AggregatedStatCoroutine
import store.LogDatabase
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.EmptyCoroutineContext

class RunnableTask(
    val mode: Int,
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {

    /**
     * Fixes mode 2 and reorders the arguments, so the String goes to `second` and the callback
     * reference to `first`.
     */
    constructor(owner: ContentSource?, second: String?, first: AtomicReference<Callback<AggregatedStat>?>?, third: Timer?) :
        this(2, owner, first, second, third)

    override fun run() {
        when (mode) {
            0 -> {
                val c1 = first as Uri
                val cache = owner as CipherCache
                // A single pair is written: `second` is the column key and `third` its value, and
                // either may be null.
                val values = ContentValues()
                val d1 = second as String?
                val e = third as String?
                values.put(d1, e)
                // Stays -1 whenever acquiring the provider or running the update fails, so the log
                // shows -1 in that case.
                var updated = -1

                run {
                    var provider: ContentProviderClient? = null
                    try {
                        // A null client makes `provider!!` throw, and the outer catch turns that
                        // into the -1 path.
                        provider = cache.contextHolder.context.contentResolver
                            .acquireUnstableContentProviderClient(c1)
                        try {
                            updated = provider!!.update(c1, values, null, null)
                        } catch (e1: Throwable) {
                            // On a failed update the client is closed here, and any close failure
                            // is attached as suppressed before the original is rethrown.
                            if (provider != null) {
                                try {
                                    provider.close()
                                } catch (e2: Throwable) {
                                    e1.addSuppressed(e2)
                                }
                            }
                            throw e1
                        }
                    } catch (e1: Exception) {
                        // This label leaves only the inner block, so the verbose log below still
                        // runs. Throwables that are not Exceptions are not caught and escape
                        // `run`.
                        return@run
                    }

                    try {
                        provider?.close()
                    } catch (e1: Exception) {
                        // a failed close does not affect the update result
                    }
                }

                if (Log.verboseEnabled) {
                    Log.verbose(
                        "",
                        "",
                        Thread.currentThread().name,
                        cache.label,
                        cache.contextHolder.context.packageName,
                        c1,
                        e,
                        updated
                    )
                }
            }

            1 -> {
                val c1 = first as ChildAdapter
                val d1 = second as ComponentDispatcher
                val e = third as ButtonSizeMapping
                val client = owner as BacktraceClient2
                val logger = BacktraceClient2.logger

                try {
                    // An unknown key only logs a warning, and nothing is inserted.
                    val achievement = client.registry.find(c1.key)
                    if (achievement == null) {
                        val message = "" + c1.key + ""
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val mapped = (achievement as ResultMapper).map(e)
                        // The mapped value is wrapped with the client, the adapter and 2, then
                        // inserted through `reporter` cast to `LogDatabase`.
                        val task = backtraceio.library.models.a_2(client, c1, mapped, 2)
                        (client.reporter as LogDatabase).insert(task)
                    }
                } catch (e1: Exception) {
                    // Every Exception, including failed casts of the registry entry or reporter,
                    // ends as a warning with just its message.
                    logger.warning("" + e1.message)
                }
            }

            2 -> {
                val source = owner as ContentSource
                val d1 = second as String
                val c1 = first as AtomicReference<Callback<AggregatedStat>?>
                val e = third as Timer
                Log.debug(ComposeNodeHelper.decode(""), ComposeNodeHelper.decode(""))

                val result: NetflixResult<*> = try {
                    // A null `userAgent` throws here and takes the error path. runBlocking holds
                    // the calling thread until the stat coroutine finishes.
                    val repository = source.statsFactory.invoke(source.userAgent!!)
                    val block = AggregatedStatCoroutine(d1, repository, null)
                    CoroutineBuilders.runBlocking(EmptyCoroutineContext, block) as NetflixResult<*>
                } catch (e1: Exception) {
                    Log.error(ComposeNodeHelper.decode(""), ComposeNodeHelper.decode("") + d1, e1)
                    source.reportError(-1, e1)
                    // A failure is reported to the source with -1, and the result becomes an error
                    // result built with -1.
                    NetflixResult.withError<Any>(-1)
                }

                val callback = c1.get()
                // The callback receives the result only if the reference is still set. It is
                // delivered through a coroutine launched in `SessionState.scope()` rather than on
                // this thread.
                if (callback != null) {
                    CoroutineBuilders.launch(
                        SessionState.scope(),
                        null,
                        0,
                        CallbackNotifier(callback, result, null),
                        3
                    )
                }

                // Clearing the reference and cancelling the timer afterward means a second run
                // sharing them sends no second callback.
                c1.set(null)
                e.cancel()

                val error = result.error
                // A successful result reports 0, while an error reports its code, which the
                // failure path above built with -1.
                val errorCode = if (error != null) error.code else 0
                source.api.report(errorCode, d1)
                Log.debug(ComposeNodeHelper.decode(""), ComposeNodeHelper.decode(""))
            }

            else -> {
                // Any mode other than 0, 1 or 2 lands here and needs an envelope, a String and a
                // HashMap in `first`, `second` and `third`.
                val e = third as HashMap<*, *>
                val controller = owner as SessionController
                controller.record(
                    first as LoggingEnvelope,
                    second as String,
                    e
                )
            }
        }
    }
}
