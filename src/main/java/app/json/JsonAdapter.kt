package app.json

/** Apollo's Adapter, under the name VariantAdapter gives it. */
typealias JsonAdapter<T> = com.apollographql.apollo3.api.Adapter<T>
