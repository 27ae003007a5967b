package app.constants

/** Which Pinot section a [SectionFilter] asks for (the GraphQL enum's values in the client's order). */
enum class SectionType { PRIMARY, SECONDARY, TERTIARY }
