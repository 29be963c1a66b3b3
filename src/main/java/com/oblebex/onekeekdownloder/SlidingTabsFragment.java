package com.oblebex.onekeekdownloder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblebex.onekeekdownloder.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows how to use {@link com.oblebex.onekeekdownloder.view.SlidingTabLayout}
 * to display a custom {@link ViewPager} title strip which gives continuous feedback to the user
 * when scrolling.
 */
public class SlidingTabsFragment extends Fragment {


    public FrameLayout adFrame;
    private boolean adFragmentVisible = true;


    /**
     * A custom {@link ViewPager} title strip which looks much like Tabs present in Android v4.0 and
     * above, but is designed to give continuous feedback to the user when scrolling.
     */
    private SlidingTabLayout slidingTabs;


    /**
     * A {@link ViewPager} which will be used in conjunction with the {@link SlidingTabLayout} above.
     */
    private ViewPager viewPager;


    /**
     * List of {@link TabInfo} which represent the tabs.
     */
    List<TabInfo> tabInfos = new ArrayList<TabInfo>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False because the fragment manager adds the returned view to container itself; true
        // would attach it twice.
        return inflater.inflate(R.layout.main_tab_fragment, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is filled here, before onViewCreated builds the adapter and colorizer, so both
        // see all three tabs.
        super.onCreate(savedInstanceState);
        Log.d("LifeCycle", "SlidingTabsColorsFragment onCreate");

        //Populate our tab list with some example data.
        tabInfos.add(new TabInfo(getString(R.string.tab_history), Color.BLUE, Color.GRAY));
        // Order matters: TabPagerAdapter.getItem maps positions 0, 1 and 2 to history, download
        // and videos.
        tabInfos.add(new TabInfo(getString(R.string.tab_download), Color.RED, Color.GRAY));

        tabInfos.add(new TabInfo(getString(R.string.tab_videos), Color.YELLOW, Color.GRAY));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        adFrame = (FrameLayout) view.findViewById(R.id.adFragmentFrameLayout);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter keeps a reference to tabInfos and the colorizer reads the same field, so
        // both follow any change to the list.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),tabInfos,this));

        // Opens on position 1, the download tab, rather than the first tab.
        viewPager.setCurrentItem(1);


        /**
         * Now we'll setup the {@link com.oblebex.onekeekdownloder.view.SlidingTabLayout} which
         * is our custom tab strip. We need to tell it which {@link ViewPager} to use and also
         * our color cusomtization.
         **/
        slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);

        //We tell it what custom colow customizer to use, so that we get the indicator and
        //divider colors for each tab
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setCustomTabColorizer(new SlidingTabColorizer(this));


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("adFragmentState", this.adFragmentVisible);

        super.onSaveInstanceState(outState);
    }


}
