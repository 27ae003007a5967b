package sdk

/** An agent that hands out the GraphQL repository its requests go through (the DRM/MSL agent). */
typealias GraphQLRepositoryProvider = app.drm.DrmAgent
