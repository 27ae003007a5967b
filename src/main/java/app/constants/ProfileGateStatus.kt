package app.constants

/** Whether the profile gate is shown, with the wire value [status] the API uses. */
enum class ProfileGateStatus(val status: String) {
    DEFAULT("DEFAULT"),
    SHOW("SHOW"),
    SKIP("SKIP"),
}
