package net.lucode.hackware.magicindicator;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

import android.support.v4.view.ViewPager;

/**
 * Wires a ViewPager to a MagicIndicator.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * Forwards the pager's scroll, selection and scroll state to the indicator from now on, and
     * first brings the indicator to the page the pager already shows.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        int current = viewPager.getCurrentItem();
        magicIndicator.onPageSelected(current);
        magicIndicator.onPageScrolled(current, 0, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
