package context

import token.TokenProvider

/** The transport's client context a request runs in (the GraphQL agent): where it finds its endpoints' addresses. */
interface ClientContext {
    val tokenProvider: TokenProvider
}
