/*
 * Holds a primary and a secondary text view; at class load it also fills the shared encodedLabel
 * through StringDecoder, after one call whose result is discarded.
 */
package app.ui.holders;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class DualTextHolder {
    public static String encodedLabel;

    public final NetflixTextView primaryText;
    public final NetflixTextView secondaryText;

    static {
        StringDecoder.decode("");
        encodedLabel = StringDecoder.decode("");
    }

    public DualTextHolder(NetflixTextView primaryText, NetflixTextView secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
