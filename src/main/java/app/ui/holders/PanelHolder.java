package app.ui.holders;

import android.view.View;
import android.view.ViewGroup;

/** View binding of a panel inside a row layout (FrameRowHolder): the panel's root view. */
public final class PanelHolder {
    public final ViewGroup root;

    public PanelHolder(ViewGroup root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
