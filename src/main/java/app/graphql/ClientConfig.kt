/*
 * Holds the size class that RequestFactory reads to pick each section's page size.
 */
package app.graphql

import com.netflix.mediaclient.util.SizeClass

class ClientConfig(
    val type: SizeClass
) {
    companion object {
        // Configuration parameter name
        @JvmField
        var parameterName: String = RequestLoggingLambda.decryptString("")
    }
}
