package app.session

import com.apollographql.apollo3.api.ApolloResponse

/** The answer's data; an answer with errors (or without data) throws Apollo's exception. */
internal fun ApolloResponse<*>.data(): Any? = dataAssertNoErrors
