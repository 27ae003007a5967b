package analytics

import com.netflix.mediaclient.Log

/** The sign-in handlers' product-analytics event logger. */
interface AmplitudeEventLogger : app.logging.ManagedAgent

/** Logs the analytics events to the app's log under [tag] (the events the sign-in sends). */
class AmplitudeEventLoggerImpl(private val tag: String) : AmplitudeEventLogger {
    override fun logEvent(name: String, properties: Map<String, Any?>) {
        Log.info(tag, "$name $properties")
    }
}
