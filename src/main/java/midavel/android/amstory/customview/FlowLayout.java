/*
 * Arranges children in rows that wrap at the right padding edge, and can hide every row after a
 * set count. onMeasure measures each child that is not GONE, with its margins, then calls arrange
 * without placing anything to learn the height. onLayout calls the same arrange with the final
 * width to place the children. Both passes read the expand and lines fields, and each setter calls
 * requestLayout so the next pass uses the new value.
 */
package midavel.android.amstory.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them onto new lines. Collapsed (the default) it
 * shows only the first `lines` lines (1 unless set); expanded it shows them all.
 */
public class FlowLayout extends ViewGroup {

    private boolean expand;
    /**
     * Row numbers start at 1, so a value of 0 or less hides every child while collapsed, and the
     * height shrinks to the padding.
     */
    private int lines = 1;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        requestLayout();
    }

    /**
     * The number of lines shown while collapsed.
     */
    public void setLines(int lines) {
        this.lines = lines;
        requestLayout();
    }

    /**
     * Places the children (or, with layout false, only measures the lines) and returns the
     * height they take; children on lines past the limit are laid out empty.
     */
    private int arrange(int width, boolean layout) {
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > padding check keeps a child wider than the row on the current row instead of
            // first opening an empty one. For example, with width 300, no padding and widths 200
            // then 150, the second child starts at 200; 350 > 300, so it moves to row 2.
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
                line++;
            }
            // Row numbers only rise, so once a row is past the limit every later child is hidden
            // too.
            boolean shown = expand || line <= lines;
            if (layout) {
                if (shown) {
                    int left = x + lp.leftMargin;
                    int top = y + lp.topMargin;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                } else {
                    // A zero-size box keeps hidden children in the hierarchy while they draw
                    // nothing.
                    child.layout(0, 0, 0, 0);
                }
            }
            if (shown) {
                lineHeight = Math.max(lineHeight, h);
            }
            // x still advances for hidden children, so rows break where they would when expanded.
            x += w;
        }
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used whatever its mode; under UNSPECIFIED it can be 0, which puts
        // each child on its own row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = arrange(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The height spec is unspecified, so children report their full content height, while
        // width stays bounded by the parent's width less padding and margins.
        measureChildWithMargins(child, parentWidthMeasureSpec, 0,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // measureChildWithMargins and arrange both cast to MarginLayoutParams, so any other params
        // are converted through generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
