/*
 * Single-method predicate over an Android View, stored as AccessibilityActionCompat's filter.
 */
package app.compat2;

import android.view.View;

public interface ViewFilter {
    boolean test(View view);
}
