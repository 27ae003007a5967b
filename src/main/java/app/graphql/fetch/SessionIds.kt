package app.graphql.fetch

import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexLogger

/** The session the cloud-save events are logged under. */
internal fun ZenvaDexClient.currentSessionId(): String? = (this as ZenvaDexLogger).currentSessionId()
