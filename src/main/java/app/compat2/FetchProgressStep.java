package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

import app.base.AdapterHelpers;

/** The arguments of the move-at-granularity actions (next / previous at a granularity): the granularity and whether the selection extends. */
public final class FetchProgressStep extends AdapterHelpers {
    public int getGranularity() {
        return intArgument(AccessibilityNodeInfo.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT);
    }

    public boolean getExtendSelection() {
        return arguments != null && arguments.getBoolean(AccessibilityNodeInfo.ACTION_ARGUMENT_EXTEND_SELECTION_BOOLEAN);
    }
}
