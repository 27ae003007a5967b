package app.constants

import com.apollographql.apollo3.api.Optional

/**
 * GraphQL input: one Pinot section request (RequestFactory builds them): the section, the entity
 * kinds it may hold, how many, and how they are shown. Absent fields are left to the server.
 */
data class SectionFilter(
    val section: Optional<SectionType> = Optional.Absent,
    val contentTypes: Optional<List<ContentType>> = Optional.Absent,
    val pagination: Optional<Pagination> = Optional.Absent,
    val displayOptions: Optional<DisplayOptions> = Optional.Absent,
)
