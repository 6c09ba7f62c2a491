package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

/**
 * A tab title held by CommonNavigator; it follows the pager through these calls.
 */
public interface IPagerTitleView {

    /**
     * The pager selected this tab.
     */
    void onSelected(int index, int totalCount);

    /**
     * The pager selected another tab.
     */
    void onDeselected(int index, int totalCount);

    /**
     * This tab is scrolled away from; leavePercent runs from 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * This tab is scrolled towards; enterPercent runs from 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
