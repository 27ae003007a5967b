package section

/**
 * Where an entity's section sits on its page: the section's id, its row on the page and the page
 * of the section's items it was loaded with (the CL tracking info of the entity carries them).
 */
data class ProgressContinuation(
    val sectionId: String?,
    val rowIndex: Int,
    val pageIndex: Int?,
)
