package app.base;

import android.os.Bundle;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * The arguments an accessibility action's command is run with (AndroidX's
 * AccessibilityViewCommand.CommandArguments, which it hands on to): the action's argument bundle,
 * which the typed argument classes read.
 */
public abstract class AdapterHelpers extends AccessibilityViewCommand.CommandArguments {
    protected Bundle arguments;

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        arguments = bundle;
    }

    protected final int intArgument(String key) {
        return arguments == null ? 0 : arguments.getInt(key, 0);
    }
}
