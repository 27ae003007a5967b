package app.json2

/** Fields of the fragment that ProfileParserA reads into a MenuModel, by name, as the response gave them. */
data class MenuModel(
    val fields: Map<String, Any?>,
)
