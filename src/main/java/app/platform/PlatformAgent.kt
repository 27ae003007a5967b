package app.platform

/**
 * The platform's request agent as the MSL agent looks it up: the GraphQL agent, which queues the
 * SDK's requests and knows the device's endpoint settings.
 */
typealias PlatformAgent = app.request.GraphQlAgent
