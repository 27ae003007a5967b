/*
 * Wraps a platform CollectionInfo; obtain forwards the row count, column count and selection mode,
 * always passing false for the hierarchical flag, and returns the wrapper.
 */
package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionInfoCompat {
    public final Object info;

    public CollectionInfoCompat(AccessibilityNodeInfo.CollectionInfo collectionInfo) {
        this.info = collectionInfo;
    }

    public static CollectionInfoCompat obtain(int rowCount, int columnCount, int selectionMode) {
        return new CollectionInfoCompat(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }
}
