package app.json2

/** Response model read and written by ConfigAdapter. */
data class AgentConfig(
    val firstNumber: Int?,
    val secondNumber: Int?,
    val thirdNumber: Int?,
    val fourthNumber: Int?,
    val text: String,
    val extraText: String?,
)
