package app.json2

/** Fields of the fragment that ProfileParserB reads into a ProfileDetail, by name, as the response gave them. */
data class ProfileDetail(
    val fields: Map<String, Any?>,
)
