/*
 * Draws a number as a row of rounded tiles, one tile per character, with one white character
 * centred in each tile. setGold turns the value into the string held in gold; a negative value
 * becomes a single "?". It then requests a new layout, because the content width depends on the
 * character count, and a redraw. onMeasure sizes the view from that string. onDraw walks the
 * characters and calls drawRect, then drawText, for each index, so each character lands on top of
 * its own tile.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 展示金币数
 */
public class CustomDisplayTextView extends View {
    /**
     * Tile height and width, and the gap between tiles, in pixels converted from dp in init.
     */
    private int backHeight;
    private int backWidth;
    private int backPadding;
    private Paint textPaint;
    private Paint backPaint;
    /**
     * Text currently drawn. It starts as "0", so before setGold is called the view measures and
     * draws as a single tile.
     */
    private String gold;

    public CustomDisplayTextView(Context context) {
        super(context);
        init();
    }

    public CustomDisplayTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDisplayTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomDisplayTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the sizes and paints are set before any measure or draw
     * pass.
     */
    private void init() {
        backHeight = DensityUtil.dip2px(36);
        backWidth = DensityUtil.dip2px(29);
        backPadding = DensityUtil.dip2px(5);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dip2px(22));
        // CENTER alignment makes the x passed to drawText the horizontal middle of the glyph, so
        // drawText only needs the tile's centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(getResources().getColor(R.color.gradient_end_color_v4));
        gold = "0";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desireWidth = measureWidth(widthMeasureSpec);
        int desireHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(desireWidth, desireHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        char[] coinArray = gold.toCharArray();
        for (int i = 0; i < coinArray.length; i++) {
            char coin = coinArray[i];
            drawRect(canvas, i);
            drawText(canvas, coin, i);
        }
    }

    public void setGold(long gold) {
        if (gold < 0) {
            this.gold = "?";
        } else {
            this.gold = String.valueOf(gold);
        }
        // requestLayout is needed because the string length, and so the measured width, can
        // change; invalidate repaints the tiles.
        requestLayout();
        invalidate();
    }

    private void drawText(Canvas canvas, char coin, int i) {
        char[] text = new char[]{coin};
        // Tile i starts at i * (backWidth + backPadding), the same left edge drawRect uses. Adding
        // backWidth / 2 (integer division) gives the tile's centre.
        float x = backWidth * i + i * backPadding + backWidth / 2;
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length, textBounds);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Baseline that centres the font's line box vertically in the canvas: half of the free
        // height gives the box top, and subtracting top (a negative value) moves down to the
        // baseline. The arithmetic is int, so the half rounds down.
        float y = ((canvas.getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2) - fontMetricsInt.top;
        canvas.drawText(text, 0, text.length, x, y, textPaint);
    }

    private void drawRect(Canvas canvas, int i) {
        // Each tile is backWidth wide and always backHeight tall from y = 0, with 4 dp corner
        // radii.
        RectF rect = new RectF(backWidth * i + i * backPadding, 0, backWidth * i + i * backPadding + backWidth, backHeight);
        canvas.drawRoundRect(rect, DensityUtil.dip2px(4), DensityUtil.dip2px(4), backPaint);
    }

    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            // Content width is n tiles plus n - 1 gaps plus horizontal padding. For "123" that is
            // 3 * backWidth + 2 * backPadding, which is 97 dp before padding.
            return gold.length() * backWidth + backPadding * (gold.length() - 1) + getPaddingLeft() + getPaddingRight();
        }
        return 0;
    }

    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            // Height is one tile plus vertical padding and does not depend on the text.
            return backHeight + getPaddingBottom() + getPaddingTop();
        }
        return 0;
    }
}
