package app.constants

/** The kinds of the player auth code answer (its `type` field): the code was issued, or not. */
enum class ConstRecordJ0(val code: String) {
    success("SUCCESS"),
    failure("FAILURE"),
}
