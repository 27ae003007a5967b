package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

import app.base.AdapterHelpers;

/** The arguments of the move-window action: where the window moves to. */
public final class ProfileSource extends AdapterHelpers {
    public int getX() {
        return intArgument(AccessibilityNodeInfo.ACTION_ARGUMENT_MOVE_WINDOW_X);
    }

    public int getY() {
        return intArgument(AccessibilityNodeInfo.ACTION_ARGUMENT_MOVE_WINDOW_Y);
    }
}
