package app.profile

/**
 * The handle availability check's outcomes under HandleAvailabilityChecker's names, as the
 * handle screen's statuses ([HandleSaveStatus], which the screen calls RequestStatus).
 */
object HandleStatus {
    /** The handle may be taken. */
    @JvmField val Valid = HandleSaveStatus.SUCCESS

    /** Another player holds the handle, or it is reserved. */
    @JvmField val Reserved = HandleSaveStatus.HANDLE_TAKEN

    /** The checker's name for a check that could not reach the backend. */
    @JvmField val Taken = HandleSaveStatus.NETWORK_ERROR

    /** The backend said the handle breaks the handle rules. */
    @JvmField val Invalid = HandleSaveStatus.INVALID_HANDLE

    /** The backend refused the check. */
    @JvmField val Pending = HandleSaveStatus.REQUEST_DENIED

    /** The backend's answer was not one the checker knows. */
    @JvmField val Unknown = HandleSaveStatus.FAILURE
}
