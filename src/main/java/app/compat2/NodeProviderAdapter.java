/*
 * Platform AccessibilityNodeProvider that forwards the framework's callbacks to a
 * NodeProviderCompat. Node creation and focus lookup call the compat provider and unwrap the info
 * field of the returned ChildAdapter, turning a null ChildAdapter into a null result.
 * performAction is passed through unchanged with its bundle.
 */
package app.compat2;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class NodeProviderAdapter extends AccessibilityNodeProvider {
    public final NodeProviderCompat provider;

    public NodeProviderAdapter(NodeProviderCompat nodeProviderCompat) {
        this.provider = nodeProviderCompat;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo accessibilityNodeInfo, String extraDataKey, Bundle bundle) {
        // Only touches the compat provider; no extra data is written into the node.
        this.provider.getClass();
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        ChildAdapter nodeInfo = this.provider.createNodeInfo(virtualViewId);
        if (nodeInfo == null) {
            return null;
        }
        return nodeInfo.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Text search is not delegated to the compat provider; the platform receives null.
        this.provider.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        ChildAdapter focused = this.provider.findFocusNodeInfo(focus);
        if (focused == null) {
            return null;
        }
        return focused.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle bundle) {
        return this.provider.performActionCompat(virtualViewId, action, bundle);
    }
}
