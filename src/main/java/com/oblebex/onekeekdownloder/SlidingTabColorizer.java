package com.oblebex.onekeekdownloder;

import com.oblebex.onekeekdownloder.view.TabColorizer;

/**
 * The color customizer for the tabs. The color for each tab is obtained
 * from the tab list held by the owning fragment.
 */
class SlidingTabColorizer implements TabColorizer {

    /**
     * Reads the fragment's list on every call, so it always reflects the list's current contents.
     */
    final SlidingTabsFragment fragment;

    SlidingTabColorizer(SlidingTabsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int getIndicatorColor(int position) {
        // Position indexes tabInfos directly; a position past the list's end throws.
        return fragment.tabInfos.get(position).getIndicatorColor();
    }

    @Override
    public int getDividerColor(int position) {
        return fragment.tabInfos.get(position).getDividerColor();
    }

}
