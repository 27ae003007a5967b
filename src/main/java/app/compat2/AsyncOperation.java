package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

import app.base.AdapterHelpers;

/** The arguments of the scroll-to-position action: the row and column to scroll to. */
public final class AsyncOperation extends AdapterHelpers {
    public int getRow() {
        return intArgument(AccessibilityNodeInfo.ACTION_ARGUMENT_ROW_INT);
    }

    public int getColumn() {
        return intArgument(AccessibilityNodeInfo.ACTION_ARGUMENT_COLUMN_INT);
    }
}
