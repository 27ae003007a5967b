/*
 * Fills a TabLayout with one tab per adapter item, each configured by
 * InterstitialDialogFragment.configureTab with its index and then added as a view at its position.
 * Afterwards the selected tab is aligned with the ViewPager2's current page.
 */
package app.ui.tabs;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.O_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment;

import firebase.registry.ComponentDispatcher;

import java.util.ArrayList;

/**
 * Mediates between a TabLayout and a ViewPager2.
 */
public final class TabLayoutMediator {
    public O_2 adapter;
    public boolean attached;
    public final ComponentDispatcher tabConfigurator;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, ComponentDispatcher tabConfigurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabConfigurator = tabConfigurator;
    }

    /**
     * When adapter is null, no tabs are created and the selection is left alone.
     */
    public final void populateTabs() {
        tabLayout.f();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                TabItem tab = tabLayout.e();
                tabConfigurator.getClass();
                InterstitialDialogFragment.configureTab(tab, i);
                // Append the tab and renumber the tabs after it
                ArrayList tabs = tabLayout.a;
                int index = tabs.size();
                // A tab whose parent is another TabLayout is rejected before its position is
                // changed or it is inserted.
                if (tab.parent != tabLayout) {
                    throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                }
                tab.position = index;
                tabs.add(index, tab);
                int count = tabs.size();
                // Index starts at the old size, so the tab lands at the end and this loop runs
                // zero times on this path.
                while (++index < count) {
                    ((TabItem) tabs.get(index)).position = index;
                }
                TabView tabView = tab.view;
                tabView.setSelected(false);
                tabView.setActivated(false);
                // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so a tab wraps its width and fills
                // the strip's height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
                // When z is 1 and w is 0, every tab gets width 0 and weight 1, so the tabs share
                // the width equally; for example, four tabs take a quarter each.
                if (tabLayout.z == 1 && tabLayout.w == 0) {
                    params.width = 0;
                    params.weight = 1.0F;
                } else {
                    params.width = -2;
                    params.weight = 0.0F;
                }
                tabLayout.c.addView(tabView, tab.position, params);
            }
            if (itemCount > 0) {
                // Ensure CurrentItem is always in range
                int lastItem = tabLayout.getTabCount() - 1;
                // For example, with 3 tabs and a pager on item 5, currItem becomes 2 and tab 2 is
                // selected.
                int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.g(currItem >= 0 && currItem < tabLayout.getTabCount() ? (TabItem) tabLayout.a.get(currItem) : null, true);
                }
            }
        }
    }
}
