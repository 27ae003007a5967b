/*
 * Keeps a label, a primary and a secondary text button, and a footer text view together in one
 * immutable object, each field set once by the constructor.
 */
package app.ui.holders;

import android.widget.TextView;

import com.netflix.mediaclient.ui.widget.NetflixTextButton;

public final class ButtonTextHolder {
    public final TextView label;
    public final NetflixTextButton primaryButton;
    public final NetflixTextButton secondaryButton;
    public final TextView footer;

    public ButtonTextHolder(TextView label, NetflixTextButton primaryButton, NetflixTextButton secondaryButton, TextView footer) {
        this.label = label;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.footer = footer;
    }
}
