/*
 * Routes a click on a WelcomeDialogFragment view to one of two static handlers, chosen by the
 * action value fixed when the listener is created.
 */
package ui.welcome;

import android.view.View;

import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int action;
    public final WelcomeDialogFragment fragment;

    public WelcomeClickListener(WelcomeDialogFragment welcomeDialogFragment, int action) {
        this.action = action;
        this.fragment = welcomeDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 selects the primary handler; every other value, including negatives, goes to the
        // secondary one.
        switch (this.action) {
            case 0:
                WelcomeDialogFragment.handlePrimaryClick(this.fragment, view);
                return;
            default:
                WelcomeDialogFragment.handleSecondaryClick(this.fragment, view);
                return;
        }
    }
}
