package menu

/** A menu being built: its items' titles in order. */
class MenuBuilder {
    @JvmField
    val items: MutableList<CharSequence> = ArrayList()

    fun add(title: CharSequence): MenuBuilder = apply { items.add(title) }
}
