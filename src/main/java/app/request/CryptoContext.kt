package app.request

/**
 * The request-dispatch agent as its users hold it (the GraphQL agent: the Apollo executor, the DRM
 * service-url builder); they cast it to [MslRequestQueue] or [GraphQlAgent] for what they need.
 */
interface CryptoContext
