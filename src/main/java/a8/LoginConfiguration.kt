package a8

/** The configuration that MultiFieldJsonAdapter reads (LoginConfigurationDataAdapter names it here). */
typealias LoginConfiguration = models.Multi
