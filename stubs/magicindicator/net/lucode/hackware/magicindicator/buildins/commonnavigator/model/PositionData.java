// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): PositionData.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title sits in its navigator: outer bounds and the bounds of its content (text). */
public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
