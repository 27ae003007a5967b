package app.holder

/** Owns a list of held items and can be told to drop them. */
interface ViewHolderOwner {
    /** Empties [payload] (a mutable list). */
    fun clearList(payload: Any)
}
