package app.queries

import app.settings.NestedValue
import com.apollographql.apollo3.api.Query

/** The device-settings query's data: the settings the gateway holds for the device (null: none). */
data class ValueWrapper(val value: NestedValue?) : Query.Data
