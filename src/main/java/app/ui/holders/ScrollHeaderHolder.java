/*
 * Groups a nested scroll view, an ImageTextHolder used as header and a footer text view into one
 * immutable object set by the constructor.
 */
package app.ui.holders;

import androidx.core.widget.NestedScrollView;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class ScrollHeaderHolder {
    public final NestedScrollView scrollView;
    public final ImageTextHolder header;
    public final NetflixTextView footerText;

    public ScrollHeaderHolder(NestedScrollView scrollView, ImageTextHolder header, NetflixTextView footerText) {
        this.scrollView = scrollView;
        this.header = header;
        this.footerText = footerText;
    }
}
