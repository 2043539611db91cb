/*
 * A view that paints a fixed-size gold reward picture. It draws a cloud background, then a cookie,
 * a cross and a number badge in one row, then an image placed toward the right. The gold amount is
 * written centred on the badge. All rects are computed once at construction from dp values and do
 * not depend on the measured size. onDraw paints the five bitmaps from back to front and the text
 * last, so the number lies on top of its badge.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.ResourceUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ReceiveGoldView extends View {
    private int gold;
    /**
     * The fixed content size, 264 by 168 dp in pixels. It is used for measuring and as the far
     * corner of littleIRect.
     */
    private int backWidth;
    private int backHeight;
    private Rect cloudRect;
    private Rect cookieRect;
    private Rect crossRect;
    private Rect numberRect;
    private Rect littleIRect;

    private Paint bitmapPaint;
    private Paint textPaint;
    public ReceiveGoldView(Context context) {
        super(context);
        init();
    }

    public ReceiveGoldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReceiveGoldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReceiveGoldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        backWidth = DensityUtil.dip2px(264);
        backHeight = DensityUtil.dip2px(168);
        initRect();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#f6de57"));
        textPaint.setTextSize(DensityUtil.dip2px(25));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The font is loaded from the app's assets, so the file must exist at that path or
        // creating the typeface fails.
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gold_font.ttf"));
    }

    /**
     * The row is laid out left to right, in dp. The cookie spans x 42–86 and y 72–116. The cross
     * starts 10 dp later, at x 96–111 and y 87–102, which centres it on the 44 dp row since 72 +
     * (44 − 15)/2 ≈ 87. The badge follows after another 10 dp, at x 121–165 and y 72–116. The sums
     * add values already converted to pixels, so rounding can move an edge by a pixel.
     */
    private void initRect(){
        // cloud
        cloudRect = new Rect(0,0,DensityUtil.dip2px(220),backHeight);
        // cookie
        int temp1,temp2;
        temp1 = DensityUtil.dip2px(44);
        temp2 = DensityUtil.dip2px(42);
        int cookie_x1 = temp2;
        int cookie_y1 = DensityUtil.dip2px(72);
        int cookie_x2 = cookie_x1+temp1;
        int cookie_y2 = cookie_y1+temp1;
        cookieRect = new Rect(cookie_x1,cookie_y1,cookie_x2,cookie_y2);
        // cross
        temp1 = DensityUtil.dip2px(15);
        temp2 = DensityUtil.dip2px(10);
        int cross_x1 = cookie_x2 + temp2;
        int cross_x2 = cross_x1 + temp1;
        int cross_y1 = DensityUtil.dip2px(87);
        int cross_y2 = cross_y1+temp1;
        crossRect = new Rect(cross_x1,cross_y1,cross_x2,cross_y2);
        // number_bg
        temp1 = DensityUtil.dip2px(44);
        temp2 = DensityUtil.dip2px(10);
        int number_x1 = cross_x2 + temp2;
        int number_x2 = number_x1 + temp1;
        int number_y1 = cookie_y1;
        int number_y2 = number_y1 + temp1;
        numberRect = new Rect(number_x1,number_y1,number_x2,number_y2);
        // i
        temp1 = DensityUtil.dip2px(150);
        temp2 = DensityUtil.dip2px(25);
        int i_x = temp1;
        int i_y = temp2;
        // littleIRect runs from (150, 25) dp to the bottom-right corner of the content box, so it
        // overlaps the cloud, which ends at x = 220 dp.
        littleIRect = new Rect(i_x,i_y,backWidth,backHeight);
    }

    public void setGold(int gold) {
        this.gold = gold;
        // invalidate() schedules onDraw, so the new amount appears on the next draw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes the parent suggests are ignored, and the view reports its fixed content size
        // plus padding.
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBg(canvas);
        drawCookie(canvas);
        drawCross(canvas);
        drawNumber(canvas);
        drawLittleI(canvas);
        drawText(canvas,String.valueOf(gold));
    }

    private void drawText(Canvas canvas,String number){
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // This centres the text vertically on the badge. Ascent is negative, so subtracting half
        // of ascent plus descent moves the baseline below the centre: with ascent −24 and descent
        // 6, the baseline is centerY + 9. The x position is the badge's centre, and the paint's
        // CENTER alignment does the horizontal centring.
        int baseLine = numberRect.centerY() - (fontMetricsInt.descent+fontMetricsInt.ascent)/2;
        canvas.drawText(number,numberRect.centerX(), baseLine,textPaint);

    }

    private void drawLittleI(Canvas canvas){
        Bitmap bitmap = ResourceUtil.getBitmap(getContext(), R.drawable.part_gold_little_i);
        canvas.drawBitmap(bitmap,null,littleIRect,bitmapPaint);
    }

    private void drawNumber(Canvas canvas){
        Bitmap numberBitmap = ResourceUtil.getBitmap(getContext(), R.drawable.part_gold_bg_number);
        canvas.drawBitmap(numberBitmap,null,numberRect,bitmapPaint);
    }

    private void drawCross(Canvas canvas){
        Bitmap crossBitmap = ResourceUtil.getBitmap(getContext(), R.drawable.part_gold_cross);
        canvas.drawBitmap(crossBitmap,null,crossRect,bitmapPaint);
    }

    private void drawCookie(Canvas canvas){
        Bitmap cookieBitmap = ResourceUtil.getBitmap(getContext(),R.drawable.part_gold_cookie);
        canvas.drawBitmap(cookieBitmap,null,cookieRect,bitmapPaint);
    }

    /**
     * Each draw helper fetches its bitmap through ResourceUtil and scales it into its rect. A null
     * source rect means the whole bitmap is used.
     */
    private void drawBg(Canvas canvas){
        Bitmap cloudBitmap = ResourceUtil.getBitmap(getContext(),R.drawable.part_gold_cloud);
        canvas.drawBitmap(cloudBitmap,null,cloudRect,bitmapPaint);
    }

    private int measureWidth(int widthMeasureSpec){
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        switch (mode){
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // All three modes give the same width. getMode returns only these three, so the
                // initial 0 is never returned.
                result = backWidth + getPaddingLeft() + getPaddingRight();
                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec){
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        switch (mode){
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = backHeight + getPaddingTop() + getPaddingBottom();
        }
        return result;
    }
}
