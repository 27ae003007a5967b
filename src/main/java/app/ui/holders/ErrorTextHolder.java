/*
 * Holds one text view, set once by the constructor and never reassigned.
 */
package app.ui.holders;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class ErrorTextHolder {
    public final NetflixTextView textView;

    public ErrorTextHolder(NetflixTextView textView) {
        this.textView = textView;
    }
}
