/*
 * Groups a nested scroll view, a constraint layout and a Flow helper into one immutable object,
 * each field set once by the constructor.
 */
package app.ui.holders;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class ScrollFlowHolder {
    public final NestedScrollView scrollView;
    public final ConstraintLayout layout;
    public final Flow flow;

    public ScrollFlowHolder(NestedScrollView scrollView, ConstraintLayout layout, Flow flow) {
        this.scrollView = scrollView;
        this.layout = layout;
        this.flow = flow;
    }
}
