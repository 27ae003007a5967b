package app.json2

/** Response model read and written by WrapperJsonHelper. */
data class UserStore(
    val value: String,
)
