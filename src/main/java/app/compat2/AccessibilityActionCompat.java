/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with a numeric id, an
 * optional ViewFilter and an optional Class, and creates a set of shared instances when the class
 * loads. The two shorter constructors funnel into the five-argument one, which either keeps a
 * supplied platform action object or builds a new one from the id and label. Equality and hashing
 * look only at the wrapped action. toString falls back to the action's label when
 * ChildAdapter.actionToString reports the id as unknown.
 */
package app.compat2;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat ACTION_ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionCompat ACTION_CLEAR_ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_LEFT;
    public static final AccessibilityActionCompat ACTION_SCROLL_RIGHT;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    /**
     * Held as Object, but getId and toString cast it to AccessibilityNodeInfo.AccessibilityAction,
     * so any other non-null object passed to the five-argument constructor makes those methods
     * throw ClassCastException.
     */
    public final Object action;
    /**
     * The id given at construction; toString names the action from this value, whereas getId reads
     * the id stored inside the wrapped platform action.
     */
    public final int actionId;
    /**
     * Stored as given; every instance built in the static block and by the two shorter
     * constructors leaves it null.
     */
    public final ViewFilter filter;
    /**
     * Recorded as given; among the shorter constructors only the Class-taking one sets it.
     */
    public final Class viewClass;

    static {
        // Instances for single-bit ids from 1 up to 2097152, each wrapping a newly built platform
        // action with a null label; only some are kept in public fields.
        new AccessibilityActionCompat(1, (CharSequence) null);
        new AccessibilityActionCompat(2, (CharSequence) null);
        new AccessibilityActionCompat(4, (CharSequence) null);
        new AccessibilityActionCompat(8, (CharSequence) null);
        ACTION_CLICK = new AccessibilityActionCompat(16, (CharSequence) null);
        new AccessibilityActionCompat(32, (CharSequence) null);
        ACTION_ACCESSIBILITY_FOCUS = new AccessibilityActionCompat(64, (CharSequence) null);
        ACTION_CLEAR_ACCESSIBILITY_FOCUS = new AccessibilityActionCompat(128, (CharSequence) null);
        // These use the Class-taking constructor, so viewClass is set while the platform action is
        // still built from the id with a null label.
        new AccessibilityActionCompat(256, FetchProgressStep.class);
        new AccessibilityActionCompat(512, FetchProgressStep.class);
        new AccessibilityActionCompat(1024, ProvisionTask.class);
        new AccessibilityActionCompat(2048, ProvisionTask.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, (CharSequence) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, (CharSequence) null);
        new AccessibilityActionCompat(16384, (CharSequence) null);
        new AccessibilityActionCompat(32768, (CharSequence) null);
        new AccessibilityActionCompat(65536, (CharSequence) null);
        new AccessibilityActionCompat(131072, ActionBase.class);
        ACTION_EXPAND = new AccessibilityActionCompat(262144, (CharSequence) null);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288, (CharSequence) null);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, (CharSequence) null);
        new AccessibilityActionCompat(2097152, SetTextArgs.class);
        // From here on the platform's predefined action objects are passed in directly, so action
        // is that object and actionId holds the matching android.R.id resource id.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, AsyncOperation.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        ACTION_SCROLL_LEFT = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        ACTION_SCROLL_RIGHT = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        // Actions from later API levels are referenced only when SDK_INT is high enough; otherwise
        // obj is null and the constructor builds a new action from the resource id, e.g. on SDK 28
        // page-up wraps new AccessibilityAction(android.R.id.accessibilityActionPageUp, null).
        int sdkInt = Build.VERSION.SDK_INT;
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, ObfuscatedStringTable.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, null, null, ProfileSource.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
    }

    public AccessibilityActionCompat(int actionId, CharSequence charSequence) {
        this(null, actionId, charSequence, null, null);
    }

    /**
     * Same as the label constructor with a null label, but also records cls as viewClass.
     */
    public AccessibilityActionCompat(int actionId, Class cls) {
        this(null, actionId, null, null, cls);
    }

    public AccessibilityActionCompat(Object obj, int actionId, CharSequence charSequence, ViewFilter filter, Class cls) {
        this.actionId = actionId;
        this.filter = filter;
        // A supplied platform object takes precedence and charSequence is then ignored; only a
        // null obj leads to a new AccessibilityAction built from actionId and charSequence.
        if (obj == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(actionId, charSequence);
        } else {
            this.action = obj;
        }
        this.viewClass = cls;
    }

    /**
     * Reads the id back from the wrapped platform action rather than returning actionId; for the
     * shorter constructors both are equal, since the action is built from actionId.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    /**
     * Two wrappers are equal when their wrapped actions are equal; actionId, filter and viewClass
     * are not compared, so one platform action wrapped with different classes still counts as
     * equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherAction = ((AccessibilityActionCompat) obj).action;
        Object localAction = this.action;
        if (localAction == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!localAction.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Delegates to the wrapped action so that equal wrappers hash alike, matching equals; a
        // null action hashes to 0.
        Object obj = this.action;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        // The label replaces the name only when actionToString returns the literal ACTION_UNKNOWN
        // and the label is non-null, e.g. an unknown id labelled Share prints
        // AccessibilityActionCompat: Share.
        String name = ChildAdapter.actionToString(this.actionId);
        if (name.equals("ACTION_UNKNOWN")) {
            Object obj = this.action;
            if (((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel() != null) {
                name = ((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel().toString();
            }
        }
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        sb.append(name);
        return sb.toString();
    }
}
