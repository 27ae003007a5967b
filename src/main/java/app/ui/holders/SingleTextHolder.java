/*
 * Holds one text view, set once by the constructor.
 */
package app.ui.holders;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class SingleTextHolder {
    public final NetflixTextView textView;

    public SingleTextHolder(NetflixTextView textView) {
        this.textView = textView;
    }
}
