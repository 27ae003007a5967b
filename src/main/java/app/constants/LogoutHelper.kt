package app.constants

/** Reads SwitchingJsonAdapter's type 20, a [ProfileGateStatus], by its wire value. */
object LogoutHelper {
    /** The status whose wire value is [status], else DEFAULT. */
    @JvmStatic
    fun parse(status: String): ProfileGateStatus = ProfileGateStatus.values().firstOrNull { it.status == status } ?: ProfileGateStatus.DEFAULT
}
