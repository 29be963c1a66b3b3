package com.oblebex.onekeekdownloder.view;

/**
 * Gives {@link SlidingTabLayout} the colours of each tab: the underline of the selected tab and
 * the divider drawn after a tab.
 */
public interface TabColorizer {

    int getIndicatorColor(int position);

    int getDividerColor(int position);

}
