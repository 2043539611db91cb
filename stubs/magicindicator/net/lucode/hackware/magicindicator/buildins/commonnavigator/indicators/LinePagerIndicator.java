// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): LinePagerIndicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom that slides from title to title. MODE_MATCH_EDGE spans the title,
 * MODE_EXACTLY is lineWidth wide and centred under it. The colours are used by page index in
 * turn and blend while scrolling.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList.isEmpty()) {
            return;
        }
        if (!mColors.isEmpty()) {
            int current = mColors.get(Math.abs(position) % mColors.size());
            int next = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, current, next));
        }
        // Past the last title, both ends clamp to it in this stub, so the line stops there. The
        // library instead builds an imitative position past the end and slides toward it.
        PositionData a = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
        PositionData b = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        float leftA, rightA, leftB, rightB;
        if (mMode == MODE_EXACTLY) {
            leftA = a.horizontalCenter() - mLineWidth / 2;
            rightA = a.horizontalCenter() + mLineWidth / 2;
            leftB = b.horizontalCenter() - mLineWidth / 2;
            rightB = b.horizontalCenter() + mLineWidth / 2;
        } else {
            leftA = a.mLeft;
            rightA = a.mRight;
            leftB = b.mLeft;
            rightB = b.mRight;
        }
        mLineRect.left = leftA + (leftB - leftA) * positionOffset;
        mLineRect.right = rightA + (rightB - rightA) * positionOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Any int is stored here. Every mode but MODE_EXACTLY spans the title's edges, and the
     * library's MODE_WRAP_CONTENT (1), which fits the text, is absent. The library's setMode
     * throws IllegalArgumentException for a mode it does not know.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }
}
