package app.recycle

/** A pooled resource that goes back to its pool when recycled. */
interface ResourceRef {
    fun recycle()
}
