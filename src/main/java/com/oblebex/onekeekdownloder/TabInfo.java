/*
 * Immutable record of one tab's title, indicator color and divider color, read by position through
 * the pager adapter and the tab colorizer.
 */
package com.oblebex.onekeekdownloder;

class TabInfo {
        private final int dividerColor;
        private final int indicatorColor;
        private final CharSequence title;

        /**
         * The constructor takes the indicator color before the divider color.
         */
        TabInfo(CharSequence title, int indicatorColor, int dividerColor) {

            this.title = title;
            this.indicatorColor = indicatorColor;
            this.dividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return title;
        }

        int getIndicatorColor() {
            return indicatorColor;
        }

        int getDividerColor() {
            return dividerColor;
        }
    }
