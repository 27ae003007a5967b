package app.json2

/** Response model read and written by BundleJsonAdapter. */
data class BundleValue(
    val parent: app.json2.ParentInfo?,
    val child: app.json2.ChildInfo?,
)
