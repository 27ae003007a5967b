/*
 * Base class for virtual accessibility node providers: the no-argument constructor binds a
 * NodeProviderAdapter to this object, so subclasses override the three methods below, whose
 * defaults report no node, no focus and no handled action.
 */
package app.compat2;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

public class NodeProviderCompat {
    public final Object provider;

    public NodeProviderCompat() {
        this.provider = new NodeProviderAdapter(this);
    }

    public ChildAdapter createNodeInfo(int virtualViewId) {
        return null;
    }

    public ChildAdapter findFocusNodeInfo(int focus) {
        return null;
    }

    public boolean performActionCompat(int virtualViewId, int action, Bundle bundle) {
        return false;
    }

    /**
     * Wraps an existing platform provider instead, so the overridable methods are not reached
     * through this provider field.
     */
    public NodeProviderCompat(AccessibilityNodeProvider accessibilityNodeProvider) {
        this.provider = accessibilityNodeProvider;
    }
}
