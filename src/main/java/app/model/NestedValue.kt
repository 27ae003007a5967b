package app.model

/** The device settings MultiFieldAdapter reads (the settings the user agent keeps). */
typealias NestedValue = app.settings.NestedValue
