package app.pinot.ui

/**
 * The Compose side's shared renderers: [renderer] composes the placeholder (loading skeleton) of a
 * page element that is shown before its content (a gated section, a row's next page).
 */
object ComposeRegistry {
    @JvmField
    val renderer: Lazy<ElementRenderer> = lazy { ElementRendererImpl() }
}
