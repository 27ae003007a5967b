/*
 * Groups a frame layout, a nested PanelHolder, a linear layout row and a label text view into one
 * immutable object, each set once by the constructor.
 */
package app.ui.holders;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class FrameRowHolder {
    public final FrameLayout frame;
    public final PanelHolder panel;
    public final LinearLayout row;
    public final NetflixTextView label;

    public FrameRowHolder(FrameLayout frame, PanelHolder panel, LinearLayout row, NetflixTextView label) {
        this.frame = frame;
        this.panel = panel;
        this.row = row;
        this.label = label;
    }
}
