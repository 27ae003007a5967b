package app.graphql.operations

/** The error object a GraphQL operation returns beside its data: its code name and message. */
data class ApiError(val message: String?, val code: String? = null)
