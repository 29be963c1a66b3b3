/*
 * Starts MainActivity and checks its first screen: a pager with three titled tabs, opened on the
 * middle Download tab, with the ad frame and ad view visible.
 */
package com.oblebex.onekeekdownloder;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithThreeTabsOnDownloadAndTheAdFrameShown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // until runs the main looper, so a pager added by work posted during start is found.
        until(() -> activity.findViewById(R.id.viewpager) != null);
        ViewPager pager = activity.findViewById(R.id.viewpager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("History", pager.getAdapter().getPageTitle(0));
        assertEquals("Download", pager.getAdapter().getPageTitle(1));
        assertEquals("Videos", pager.getAdapter().getPageTitle(2));
        // Index 1 is the Download tab, per the titles above.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adFragmentFrameLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
