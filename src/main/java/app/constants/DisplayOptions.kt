package app.constants

import com.apollographql.apollo3.api.Optional

/** GraphQL input: how a Pinot section's items are shown; a null or absent field is left to the server. */
data class DisplayOptions(
    val artworkType: Optional<ArtworkType>? = Optional.Absent,
    val layoutStyle: Optional<LayoutStyle>? = Optional.Absent,
    val showTitles: Optional<Boolean>? = Optional.Absent,
    val artworkSize: Optional<ArtworkSize>? = Optional.Absent,
)
