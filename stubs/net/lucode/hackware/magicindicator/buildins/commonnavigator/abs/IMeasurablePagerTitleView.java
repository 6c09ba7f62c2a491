package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

/**
 * A title view that reports the bounds of its content (the text), not only of the view.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
