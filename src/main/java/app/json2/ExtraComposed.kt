package app.json2

/** Response model read and written by ComposedJsonHelper. */
data class ExtraComposed(
    val text: String,
    val firstPart: app.json2.ComposedFirstPart?,
    val secondPart: app.json2.ComposedSecondPart?,
    val thirdPart: app.json2.ComposedThirdPart?,
)
