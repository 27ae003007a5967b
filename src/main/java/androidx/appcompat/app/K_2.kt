package androidx.appcompat.app

import android.view.Menu
import android.view.Window
import android.widget.PopupWindow
import androidx.appcompat.widget.ActionMenuView

/**
 * Shrinker-named toolbar action bar: its decor (a: the toolbar wrapper, whose toolbar holds the
 * action menu view) and the window callback (b) told when the action bar's panel opens/closes.
 */
class K_2(@JvmField val a: Decor, @JvmField val b: Panels) {
    /** The window callback as the action bar tells it about its panel (a null menu is not passed on). */
    class Panels(private val callback: Window.Callback) {
        fun onPanelClosed(featureId: Int, menu: Menu?) {
            if (menu != null) callback.onPanelClosed(featureId, menu)
        }

        fun onMenuOpened(featureId: Int, menu: Menu?): Boolean = menu != null && callback.onMenuOpened(featureId, menu)
    }

    /** The toolbar wrapper. */
    class Decor(@JvmField val a: Bar)

    /** The toolbar; a is its action menu view, null before the menu is shown. */
    class Bar(@JvmField var a: MenuView?)

    /** The action menu view; t is its presenter (null when it has none). */
    class MenuView(@JvmField val view: ActionMenuView, @JvmField val t: Presenter?)

    /** The action menu presenter: its overflow menu and the overflow popup when open. */
    class Presenter(private val view: ActionMenuView) {
        @JvmField
        var overflowPopup: OverflowPopup? = null

        fun hideOverflow(): Boolean = view.hideOverflowMenu()
    }

    class OverflowPopup(@JvmField val popup: PopupWindow) {
        fun isShowing(): Boolean = popup.isShowing
    }
}
