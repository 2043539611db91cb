/*
 * Title bar built in code rather than from a layout: a FrameLayout that creates a left image, left
 * text, centered title, right image and right text only when an XML attribute or a setter needs
 * them. Each init helper creates its view once and adds it, so repeated calls reuse the same
 * child. Left views sit at the start and right views at the end, both as tall as title_height.
 * Click listeners attach only to views that exist when they are called, so addLeftClickListener
 * and addRightClickListener belong after the attributes or setters that create those views.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import lombok.NonNull;

public class TitleBar extends FrameLayout {

    /**
     * Holds a color resource id, not a color value; it is resolved with getResources().getColor
     * when applied.
     */
    @ColorRes
    int titleTextColor;

    /**
     * Size in pixels as read by getDimensionPixelSize, applied with COMPLEX_UNIT_PX.
     */
    int titleTextSize;

    @ColorRes
    int leftTextColor;

    int leftTextSize;

    @ColorRes
    int rightTextColor;

    int rightTextSize;

    String titleText;

    String leftText;

    String rightText;

    @DrawableRes
    int rightResId;
    ImageView rightImg;

    @DrawableRes
    int leftResId;
    ImageView leftImg;

    TextView titleTv;

    TextView leftTv;

    TextView rightTv;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.TitleBar, defStyleAttr, 0);
        // Only attributes that are actually present are visited, so a view whose attributes are
        // all absent is never created here.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            // The indexes 0 to 10 are positions within the TitleBar styleable, and that is how
            // each case below is matched to its attribute.
            switch (index) {
                //左边图标
                case 0:
                    // return_icon is used only when the attribute is present but is not a resource
                    // reference.
                    leftResId = a.getResourceId(index, R.drawable.return_icon);
                    initLeftImg();
                    leftImg.setImageResource(leftResId);
                    break;
                //左边文字
                case 1:
                    leftText = a.getString(index);
                    initLeftTv();
                    leftTv.setText(leftText);
                    break;
                //左边文字颜色
                case 2:
                    leftTextColor = a.getResourceId(index, R.color.app_normal_v3);
                    initLeftTv();
                    leftTv.setTextColor(getResources().getColor(leftTextColor));
                    break;
                //左边文字大小
                case 3:
                    // The default 15 is in pixels, not sp, because the value is applied with
                    // COMPLEX_UNIT_PX.
                    leftTextSize = a.getDimensionPixelSize(index, 15);
                    initLeftTv();
                    leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
                    break;
                //标题文字颜色
                case 4:
                    titleTextColor = a.getResourceId(index, R.color.app_normal_v3);
                    initTitleTv();
                    titleTv.setTextColor(getResources().getColor(titleTextColor));
                    break;
                //标题文字大小
                case 5:
                    titleTextSize = a.getDimensionPixelSize(index, 15);
                    initTitleTv();
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                    break;
                //右边图标
                case 6:
                    rightResId = a.getResourceId(index, R.drawable.right);
                    initRightImg();
                    rightImg.setImageResource(rightResId);
                    break;
                //右边文字
                case 7:
                    rightText = a.getString(index);
                    initRightTv();
                    rightTv.setText(rightText);
                    break;
                //右边文字颜色
                case 8:
                    rightTextColor = a.getResourceId(index, R.color.app_normal_v3);
                    initRightTv();
                    rightTv.setTextColor(getResources().getColor(rightTextColor));
                    break;
                //右边文字大小
                case 9:
                    rightTextSize = a.getDimensionPixelSize(index, 15);
                    initRightTv();
                    rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                    break;
                //标题文字
                case 10:
                    titleText = a.getString(index);
                    initTitleTv();
                    titleTv.setText(titleText);
                    break;
            }
        }
        // Recycled only after the loop, since every case reads its value from this array.
        a.recycle();
    }

    private void initLeftImg() {
        // This guard keeps a single left image; without it each attribute or setter call would add
        // another child.
        if (leftImg != null) {
            return;
        }
        leftImg = new ImageView(getContext());
        // Padding of 21 dp on the sides and 13 dp on top and bottom is part of the view, so it
        // enlarges the clickable area around the icon.
        leftImg.setPadding(DensityUtil.dip2px(21), DensityUtil.dip2px(13),
                DensityUtil.dip2px(21), DensityUtil.dip2px(13));
        addView(leftImg, getLeftParams());
    }

    private void initRightImg() {
        if (rightImg != null) {
            return;
        }
        rightImg = new ImageView(getContext());
        rightImg.setPadding(DensityUtil.dip2px(21), DensityUtil.dip2px(13),
                DensityUtil.dip2px(21), DensityUtil.dip2px(13));
        addView(rightImg, getRightParams());
    }

    /**
     * Sets the same listener on the left image and the left text; a view that does not exist yet
     * is skipped and does not get the listener later.
     */
    public void addLeftClickListener(View.OnClickListener listener) {
        if (leftImg != null) {
            leftImg.setOnClickListener(listener);
        }
        if (leftTv != null) {
            leftTv.setOnClickListener(listener);
        }
    }

    public void addRightClickListener(View.OnClickListener listener) {
        if (rightImg != null) {
            rightImg.setOnClickListener(listener);
        }
        if (rightTv != null) {
            rightTv.setOnClickListener(listener);
        }
    }

    private FrameLayout.LayoutParams getLeftParams() {
        // Height comes from the title_height dimension, truncated to int; width wraps the content.
        int height = (int) getResources().getDimension(R.dimen.title_height);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        return params;
    }

    private FrameLayout.LayoutParams getRightParams() {
        int height = (int) getResources().getDimension(R.dimen.title_height);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        return params;
    }

    private void initTitleTv() {
        if (titleTv != null) {
            return;
        }
        titleTv = new TextView(getContext());
        // Keeps the title on one row.
        titleTv.setSingleLine();
        titleTv.setCompoundDrawablePadding(DensityUtil.dip2px(6));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered both ways within the whole bar, not between the side views.
        params.gravity = Gravity.CENTER;
        addView(titleTv, params);
    }

    private void initLeftTv() {
        if (leftTv != null) {
            return;
        }
        leftTv = new TextView(getContext());
        leftTv.setGravity(Gravity.CENTER);
        leftTv.setPadding(DensityUtil.dip2px(21), 0, DensityUtil.dip2px(21), 0);
        addView(leftTv, getLeftParams());
    }

    private void initRightTv() {
        if (rightTv != null) {
            return;
        }
        rightTv = new TextView(getContext());
        rightTv.setGravity(Gravity.CENTER);
        rightTv.setPadding(DensityUtil.dip2px(21), 0, DensityUtil.dip2px(21), 0);
        addView(rightTv, getRightParams());
    }

    /**
     * Creates the title view if no title attribute did, then sets the text.
     */
    public void setText(String text) {
        initTitleTv();
        this.titleTv.setText(text);
        invalidate();
    }

    /**
     * Lombok's NonNull on the parameter makes a null drawable throw NullPointerException on entry.
     */
    public void setRightImageDrawable(@NonNull Drawable drawable) {
        initRightImg();
        rightImg.setImageDrawable(drawable);
        invalidate();
    }

    public void setRightImageResource(@DrawableRes int resId) {
        initRightImg();
        rightImg.setImageResource(resId);
        invalidate();
    }

    public void setLeftImageDrawable(@NonNull Drawable drawable) {
        initLeftImg();
        leftImg.setImageDrawable(drawable);
        invalidate();
    }

    public void setLeftImageResource(@DrawableRes int resId) {
        initLeftImg();
        leftImg.setImageResource(resId);
        invalidate();
    }

    /**
     * Returns null until a right-text attribute or setRightText has created the view.
     */
    public TextView getRightTextView() {
        return rightTv;
    }

    /**
     * Creates the right text view if needed, so this works even with no right-text attributes in XML.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        initRightTv();
        rightTv.setText(rightText);
    }

    /**
     * Returns null until a title attribute or setText has created the view.
     */
    public TextView getTitleTv() {
        return titleTv;
    }

    public void hideRightIcon() {
       // Needs rightImg to exist already, made by the right-icon attribute or a right image
       // setter; the show and hide methods do not create it.
       rightImg.setVisibility(GONE);
    }
    public void showRightIcon() {
        rightImg.setVisibility(VISIBLE);
    }

    public void hideLeftIcon() {
        leftImg.setVisibility(GONE);
    }

    public void showEndIcon() {
        // Makes the left image visible; like hideLeftIcon, it needs leftImg to exist already.
        leftImg.setVisibility(VISIBLE);
    }
}
