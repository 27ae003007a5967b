package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A platform accessibility node as the copied AndroidX accessibility compat (NodeProviderCompat,
 * NodeProviderAdapter) hands it around: AccessibilityNodeInfoCompat's wrapper of [info].
 */
public class ChildAdapter {
    public final AccessibilityNodeInfo info;

    public ChildAdapter(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
