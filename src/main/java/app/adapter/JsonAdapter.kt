package app.adapter

/** Apollo's Adapter, under the name SwitchingJsonAdapter gives it. */
typealias JsonAdapter<T> = com.apollographql.apollo3.api.Adapter<T>
