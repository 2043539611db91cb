/*
 * Draws a coloured corner ribbon with text turned 45 degrees, in the top-right corner when
 * orientation is 0 and the top-left otherwise. Attributes, or defaults when none are given, set
 * text, colours, padding, full-corner mode and orientation, and init turns them into paints, with
 * a gradient shader when the start and end colours differ. onMeasure stores the text bounds in the
 * shared rect, which onDraw then uses to size the band and place the text. onSizeChanged records
 * the side length onDraw uses.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 左上角、右上角可放置角标的view
 */
public class CornerFlagView extends View {

    /**
     * Roughly the square root of two, used with 0.7 to turn lengths along the 45-degree text line
     * into lengths along the view's edges.
     */
    private static final float SQRT_2 = 1.4f;
    private Paint textPaint;
    private String textContent;
    private float textSize;
    private int textColor;
    private Paint backGroundPaint;
    private int backGroundColor;
    private int backGroundStartColor;
    private int backGroundEndColor;
    /**
     * When true the whole triangle is filled instead of only a band behind the text.
     */
    private boolean isFullCorner;
    private float textPadding;
    private Path path;
    private Rect rect;
    /**
     * 0 draws the top-right ribbon and any other value the top-left one; 1 also mirrors the
     * gradient.
     */
    private int orientation;
    private float width;
    private float height;

    public CornerFlagView(Context context) {
        this(context, null);
    }

    public CornerFlagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CornerFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Without attributes, orientation stays 0, full-corner stays false and the text is empty.
        if (attrs == null) {
            textSize = 14f;
            textColor = Color.WHITE;
            backGroundColor = Color.GREEN;
            backGroundStartColor = Color.GREEN;
            backGroundEndColor = Color.GREEN;
            textPadding = DensityUtil.dip2px(2);
            return;
        }
        // Values are read by index, so each index must match the position
        // R.styleable.CornerFlagView gives that attribute.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerFlagView);
        textSize = array.getDimension(8, 14f);
        textContent = array.getString(7);
        textColor = array.getColor(6, Color.WHITE);
        backGroundColor = array.getColor(0, Color.GREEN);
        backGroundStartColor = array.getColor(2, Color.GREEN);
        backGroundEndColor = array.getColor(1, Color.GREEN);
        isFullCorner = array.getBoolean(3, false);
        textPadding = array.getDimension(5, DensityUtil.dip2px(2));
        orientation = array.getInt(4, 0);
        array.recycle();


    }

    private void init() {
        path = new Path();
        rect = new Rect();
        // Null or empty text becomes "" so onMeasure can call length() and getTextBounds safely.
        if (TextUtils.isEmpty(textContent)) {
            textContent = "";
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);


        backGroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backGroundPaint.setStyle(Paint.Style.FILL);
        // Start and end both default to green, so a gradient is used only when both are set to
        // different colours; otherwise the solid background colour fills.
        if (backGroundEndColor == backGroundStartColor) {
            backGroundPaint.setColor(backGroundColor);
        } else {
            int x0,x1;
            // The gradient runs diagonally over a fixed 100-pixel box and is clamped beyond it;
            // orientation 1 swaps the x ends so it mirrors the other ribbon.
            if (orientation == 1){
                 x0 = 100;
                 x1 = 0;
            }else {
                 x0 = 0;
                 x1 = 100;
            }
            LinearGradient linearGradient = new LinearGradient(x0, 0, x1, 100, backGroundStartColor, backGroundEndColor, Shader.TileMode.CLAMP);
            backGroundPaint.setShader(linearGradient);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text bounds are saved in rect, which onDraw reads, so the band and text position
        // follow the last measure.
        textPaint.getTextBounds(textContent, 0, textContent.length(), rect);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            //底边和垂直于底边的直角边
            int w = (int) (rect.width() * 0.7f + rect.height() * SQRT_2 + textPadding * 4.2f);
            setMeasuredDimension(w, w);
        } else {
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (orientation == 0) {
            path.moveTo(0, 0);
            if (!isFullCorner) {
                // Example with the same 40 by 10 text and 4 px padding: lineHeight 25 and
                // lineWidth 33, so the band runs from (25,0) to (width,33) down to the
                // bottom-right corner.
                int lineHeight = (int) (rect.height() * SQRT_2 + textPadding * 2.8f);
                int lineWidth = (int) (rect.width() * 0.7f + textPadding * 1.4f);
                path.lineTo(lineHeight, 0);
                path.lineTo(width, lineWidth);
            } else {
                path.lineTo(width, 0);
            }
            path.lineTo(width, height);

            // Closing back to the origin draws the diagonal that forms the ribbon's lower edge.
            path.close();
        } else {
            path.moveTo(width, 0);
            if (!isFullCorner) {
                int lineWidth = (int) (rect.width() * 0.7f + textPadding * 1.4f);
                path.lineTo(lineWidth, 0);
                path.lineTo(0, lineWidth);
            } else {
                path.lineTo(0, 0);
            }
            path.lineTo(0, height);

            path.close();
        }
        canvas.drawPath(path, backGroundPaint);
        if (orientation == 0) {
            // Example: 10 px high, 40 px wide text with 4 px padding puts the baseline at 5 + 20 +
            // 16 = 41 in the rotated frame.
            int textHeight = (int) (rect.height() / 2 + rect.width() / 2 + textPadding * 4);
            // Turning about the top-right corner lines the text up with the diagonal band.
            canvas.rotate(45, width, 0);
            canvas.drawText(textContent, rect.width() + textPadding * 2, textHeight, textPaint);

        } else {
            int textHeight = (int) (rect.height() / 2 + rect.width() / 2 + textPadding * 4);
            // The top-left ribbon turns about the origin instead, and the text is shifted left by
            // half its width.
            canvas.rotate(-45);
            canvas.drawText(textContent, -rect.width() / 2, textHeight, textPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Height follows width, so the ribbon is always drawn in a square.
        height = w;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        // A remeasure is needed because the square size and band depend on the new text's bounds.
        requestLayout();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        // Only the colour changes, so a redraw is enough and no remeasure is needed.
        invalidate();
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
        backGroundPaint.setColor(backGroundColor);
        invalidate();
    }

    public void setFullCorner(boolean fullCorner) {
        isFullCorner = fullCorner;
        // A layout pass is requested so the band is drawn again with the new fill mode.
        requestLayout();
    }
}
