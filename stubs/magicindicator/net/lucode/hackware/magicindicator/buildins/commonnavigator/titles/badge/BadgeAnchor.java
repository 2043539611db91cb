// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): BadgeAnchor.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/** What a badge rule measures from: the title's top edge, or the right edge of its content. */
public enum BadgeAnchor {
    TOP,
    CONTENT_RIGHT
}
