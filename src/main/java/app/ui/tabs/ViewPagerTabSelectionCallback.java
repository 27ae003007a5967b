/*
 * Links tab selection to a ViewPager2: selecting a tab hands the tab's position to the pager.
 * While the pager's ScrollEventAdapter reports a fake drag, it throws IllegalStateException
 * instead.
 */
package app.ui.tabs;

import androidx.viewpager2.widget.ViewPager2;

import pager.ScrollEventAdapter;

public final class ViewPagerTabSelectionCallback implements TabSelectionCallback {
    public final ViewPager2 viewPager;

    public ViewPagerTabSelectionCallback(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    public final void selectItem(TabItem tab) {
        int position = tab.position;
        if (((ScrollEventAdapter) viewPager.n.b_2).fakeDragging) {
            throw new IllegalStateException("Cannot change current item when ViewPager2 is fake dragging");
        }
        viewPager.b(position);
    }
}
