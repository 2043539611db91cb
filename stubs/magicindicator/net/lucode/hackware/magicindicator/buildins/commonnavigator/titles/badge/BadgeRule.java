// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): BadgeRule.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/** Places a badge at an anchor of its title, moved by offset pixels. */
public class BadgeRule {
    private final BadgeAnchor mAnchor;
    private final int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
