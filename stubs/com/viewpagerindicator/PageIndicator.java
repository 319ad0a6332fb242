// Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator; the served aar takes only the old
// support ViewPager): a view that shows which page of an androidx ViewPager is current.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike ViewPagerIndicator's, this declares only setViewPager and does not extend
 * ViewPager.OnPageChangeListener.
 */
public interface PageIndicator {
    /** Follows {@code viewPager}'s pages from now on. */
    void setViewPager(ViewPager viewPager);
}
