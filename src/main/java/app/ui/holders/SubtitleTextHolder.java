/*
 * Wraps a single text view in an immutable holder set by the constructor.
 */
package app.ui.holders;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class SubtitleTextHolder {
    public final NetflixTextView textView;

    public SubtitleTextHolder(NetflixTextView textView) {
        this.textView = textView;
    }
}
