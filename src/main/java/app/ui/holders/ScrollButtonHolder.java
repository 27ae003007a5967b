/*
 * Keeps a nested scroll view and a primary and a secondary text button together in one immutable
 * object, each field set once by the constructor.
 */
package app.ui.holders;

import androidx.core.widget.NestedScrollView;

import com.netflix.mediaclient.ui.widget.NetflixTextButton;

public final class ScrollButtonHolder {
    public final NestedScrollView scrollView;
    public final NetflixTextButton primaryButton;
    public final NetflixTextButton secondaryButton;

    public ScrollButtonHolder(NestedScrollView scrollView,
            NetflixTextButton primaryButton, NetflixTextButton secondaryButton) {
        this.scrollView = scrollView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
