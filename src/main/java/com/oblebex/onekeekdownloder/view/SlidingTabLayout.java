package com.oblebex.onekeekdownloder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable strip of the page titles of a {@link ViewPager}. A tap on a title selects its
 * page; the selected title is underlined in the colorizer's indicator colour and follows the
 * pager while it scrolls. Until a {@link TabColorizer} is set no underline or divider is drawn.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;

    private final TabStrip tabStrip;
    private final int titleOffset;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs are narrower than the view.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter, which must already be set.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
            tabStrip.onPageScrolled(pager.getCurrentItem(), 0f);
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are known only after layout, so the first scroll to the current tab is here.
        if (changed && viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int index, int offset) {
        View tab = tabStrip.getChildAt(index);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + offset;
        // Past the first tab, part of the previous tab stays in sight.
        if (index > 0 || offset > 0) {
            x -= titleOffset;
        }
        scrollTo(x, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabStrip.getChildAt(position);
            if (tab == null) {
                return;
            }
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, (int) (positionOffset * tab.getWidth()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A jump without scrolling sends no onPageScrolled, so the strip is moved here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0);
            }
        }
    }

    /**
     * The row of tabs; draws the underline under the selected tab and the dividers between tabs.
     */
    private static class TabStrip extends LinearLayout {
        private final int indicatorThickness;
        private final Paint indicatorPaint = new Paint();
        private final Paint dividerPaint = new Paint();
        TabColorizer colorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            indicatorThickness = (int) (3 * density);
            dividerPaint.setStrokeWidth((int) density);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getChildCount();
            if (colorizer == null || selectedPosition >= count) {
                return;
            }
            int height = getHeight();
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);
            // Between two pages the underline slides toward the next tab.
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);

            // Dividers take half the height, centred.
            int top = height / 4;
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(colorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), top, child.getRight(), height - top, dividerPaint);
            }
        }

    }
}
