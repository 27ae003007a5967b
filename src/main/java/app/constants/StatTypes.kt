package app.constants

import com.apollographql.apollo3.api.ObjectType

/** The aggregated-stat answer's GraphQL types: the stat itself, or why there is none. */
object StatSuccessType {
    @JvmField val type: ObjectType = ObjectType.Builder("AggregatedStatSuccess").build()
}

/** No stat is known by the asked key (answered as -3001). */
object StatErrorType3001 {
    @JvmField val type: ObjectType = ObjectType.Builder("AggregatedStatUnknownKey").build()
}

/** The profile may not read the stat (answered as -3002). */
object StatErrorType3002 {
    @JvmField val type: ObjectType = ObjectType.Builder("AggregatedStatNotAllowed").build()
}
