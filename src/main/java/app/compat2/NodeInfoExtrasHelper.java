/*
 * Returns the extras Bundle of the given platform AccessibilityNodeInfo through a direct call.
 */
package app.compat2;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class NodeInfoExtrasHelper {
    public static Bundle getExtras(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExtras();
    }
}
