package app.constants

/** The kinds of entity a Pinot section may hold (the GraphQL enum's values in the client's order). */
enum class ContentType { STANDARD, EXTENDED }
