package app.profile

/**
 * The outcome of setting a handle. The identity code names it ProfileSetStatus, the handle screen
 * RequestStatus (OK, NO_NETWORK, SERVER_ERROR, UNKNOWN_ERROR: the same outcomes under its names).
 */
enum class HandleSaveStatus(val code: Int) {
    SUCCESS(0), INVALID_HANDLE(1), HANDLE_TAKEN(2), HANDLE_REJECTED(3), NETWORK_ERROR(4), REQUEST_DENIED(5),
    UNEXPECTED_RESPONSE(6), FAILURE(7);

    companion object {
        @JvmField val OK = SUCCESS
        @JvmField val NO_NETWORK = NETWORK_ERROR
        @JvmField val SERVER_ERROR = REQUEST_DENIED
        @JvmField val UNKNOWN_ERROR = FAILURE
    }
}

/** The identity code's name of [HandleSaveStatus]. */
typealias ProfileSetStatus = HandleSaveStatus
