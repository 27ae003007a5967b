package app.compat2;

import android.view.accessibility.AccessibilityNodeInfo;

import app.base.AdapterHelpers;

/** The arguments of the next / previous HTML element actions: the element kind to move to. */
public final class ProvisionTask extends AdapterHelpers {
    public String getHTMLElement() {
        return arguments == null ? null : arguments.getString(AccessibilityNodeInfo.ACTION_ARGUMENT_HTML_ELEMENT_STRING);
    }
}
