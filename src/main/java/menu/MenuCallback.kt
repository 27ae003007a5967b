package menu

/** Told when a menu closes ([flag]: every open menu closes) and asked whether a menu's state may be kept. */
interface MenuCallback {
    fun onResult(menu: MenuBuilder, flag: Boolean)

    fun isCacheable(menu: MenuBuilder): Boolean
}
