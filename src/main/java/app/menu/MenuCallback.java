package app.menu;

/**
 * A menu presenter's callback: told when a menu closes and asked whether a (sub)menu may open.
 * onOpenSubMenu and onOpenMenu are one question; an implementer answers either.
 */
public interface MenuCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    default boolean onOpenSubMenu(MenuBuilder menu) {
        return onOpenMenu(menu);
    }

    default boolean onOpenMenu(MenuBuilder menu) {
        return false;
    }
}
