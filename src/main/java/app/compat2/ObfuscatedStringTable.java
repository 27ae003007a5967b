package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

import app.base.AdapterHelpers;

/** The arguments of the set-progress action: the progress value. */
public final class ObfuscatedStringTable extends AdapterHelpers {
    public float getProgress() {
        return arguments == null ? 0f : arguments.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE);
    }
}
