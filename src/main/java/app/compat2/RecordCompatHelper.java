/*
 * Marks the record's source as the virtual descendant with the given id inside view, rather than
 * the view itself.
 */
package app.compat2;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public abstract class RecordCompatHelper {
    public static void setSource(AccessibilityRecord accessibilityRecord, View view, int virtualDescendantId) {
        accessibilityRecord.setSource(view, virtualDescendantId);
    }
}
