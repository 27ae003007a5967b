package app.push

/** The name the runtime component builder (ResourceFactory) gives [ConfigFactory]. */
typealias EventBinder = ConfigFactory
