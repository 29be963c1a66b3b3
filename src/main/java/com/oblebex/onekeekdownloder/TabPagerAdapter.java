package com.oblebex.onekeekdownloder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.oblebex.onekeekdownloder.history.HistoryFragment;
import com.oblebex.onekeekdownloder.videos.VideosFragment;
import com.oblebex.onekeekdownloder.downloader.DownloadFragment;

import java.util.List;

/**
 * The {@link android.support.v4.view.PagerAdapter} used to display the pages of the tabs.
 * The {@link #getPageTitle(int)} method controls what is displayed in the
 * {@link com.oblebex.onekeekdownloder.view.SlidingTabLayout}.
 */

class TabPagerAdapter extends FragmentPagerAdapter {
    SlidingTabsFragment owner;
    List<TabInfo> tabs;

    TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs,SlidingTabsFragment owner){
        super(fm);
        this.tabs = tabs;
        this.owner = owner;
   }


    @Override
    public int getCount() {
        // The count follows the list, but getItem has distinct pages only for positions 0 to 2;
        // any further tab gets the download page.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if position is outside the list.
        return tabs.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment;
        // Initialize a new Fragment to be placed in the activity layout
        switch (i) {
            case 0:
                fragment = new HistoryFragment();
                break;
            case 1:
                fragment = DownloadFragment.newInstance(owner);
                break;
            case 2:
                fragment = new VideosFragment();
                break;
            default:
                fragment = DownloadFragment.newInstance(owner);
                break;
        }

        return fragment;
    }
}
