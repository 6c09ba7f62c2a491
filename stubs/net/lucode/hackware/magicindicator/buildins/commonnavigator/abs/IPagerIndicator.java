package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles. CommonNavigator hands it the title bounds after each layout and
 * forwards the pager's scroll and selection to it.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Bounds of each title view, in the coordinates of the indicator, by tab index.
     */
    void onPositionDataProvide(List<Rect> positions);
}
