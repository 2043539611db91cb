/*
 * Draws a row of overlapping round avatars from a list of image URLs, capped by size, with a round
 * "more" icon after the last avatar. The setters store the gap, the cap and the avatar width, then
 * request layout. Measuring sizes the row from those values, while reloadPictures rebuilds all
 * child views from avatarList. Children are rebuilt only when the list is set or the view's size
 * changes, so the other setters on their own re-measure without rebuilding.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StackAvatarView extends FrameLayout {

  private static final float DEFAULT_WIDTH = 49f;
  private static final int DEFAULT_SIZE = 9;
  /**
   * Horizontal overlap between neighbouring avatars, in pixels; every constructor starts it at
   * dip2px(8).
   */
  private float gap;
  private List<String> avatarList;
  /**
   * Slot cap: up to size minus one avatars, plus the more icon.
   */
  private int size;
  /**
   * Avatar side in dp; dip2px converts it wherever pixels are needed.
   */
  public float avatarWidth;

  public StackAvatarView(Context context) {
    super(context);
    gap = DensityUtil.dip2px(8);
    init(context, null);
  }

  public StackAvatarView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    gap = DensityUtil.dip2px(8);
    init(context, attrs);
  }

  public StackAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    gap = DensityUtil.dip2px(8);
    init(context, attrs);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public StackAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    gap = DensityUtil.dip2px(8);
    init(context, attrs);
  }

  private void init(Context context, @Nullable AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StackAvatarView);
    size = typedArray.getInteger(1, DEFAULT_SIZE);
    // The styled dimension comes back in pixels, so it is divided by density to store dp, the same
    // unit as DEFAULT_WIDTH. Without the attribute, 49 is used.
    avatarWidth = typedArray.hasValue(0)
        ? typedArray.getDimension(0, 0f) / context.getResources().getDisplayMetrics().density
        : DEFAULT_WIDTH;
    typedArray.recycle();
  }

  public void setAvatarList(List<String> avatarList) {
    this.avatarList = avatarList;
    requestLayout();
    reloadPictures();
  }

  public void setGap(float gap) {
    this.gap = gap;
    requestLayout();
  }

  public void setSize(int size) {
    this.size = size;
    requestLayout();
  }

  public void setAvatarWidth(float avatarWidth) {
    this.avatarWidth = avatarWidth;
    requestLayout();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    reloadPictures();
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Height is always one avatar side, whatever the height spec asks for.
    setMeasuredDimension(measureWidth(widthMeasureSpec), DensityUtil.dip2px(avatarWidth));
  }

  private int measureWidth(int widthMeasureSpec) {

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int result;
    if (widthMode == MeasureSpec.EXACTLY) {
      result = widthSize;
    } else {
      // An unconstrained width fits size slots, each stepping by side minus gap, plus one gap.
      // With a 100px side, a gap of 16 and size 9, that is 16 + 9 * 84 = 772px before padding.
      result = (int) (gap + (size) *(DensityUtil.dip2px(avatarWidth) -gap)) + getPaddingLeft() + getPaddingRight();
      if (widthMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, widthSize);
      }
    }
    return result;
  }

  private void reloadPictures() {
    // A null or empty list keeps whatever children are already present.
    if (avatarList == null || avatarList.isEmpty()) return;
    removeAllViews();
    // One slot is kept for the more icon. For example, 20 URLs with size 9 give 8 avatars at
    // margins 0, 84, up to 588 in the example above.
    int count = Math.min(avatarList.size(), size - 1);
    // The more icon is added first, so it sits under the avatars. Its margin steps by one pixel
    // less per slot, 8 * 83 = 664 in the example.
    addMoreImage(count);
    // Walking backwards adds the first URL last. FrameLayout draws later children on top, so each
    // avatar covers the edge of the one to its right.
    for (int i = count - 1; i >= 0; i--) {
      String url = avatarList.get(i);

      CircleImageView avatarView = new CircleImageView(getContext());
      avatarView.setBorderWidth(DensityUtil.dip2px(1));
      avatarView.setBorderColor(getResources().getColor(R.color.app_normal_v3));
      LayoutParams params = new LayoutParams(DensityUtil.dip2px(avatarWidth), DensityUtil.dip2px(avatarWidth));
      params.setMarginStart((int) (i * (DensityUtil.dip2px(avatarWidth) - gap)));
      PictureLoadKit.loadImage(getContext(), url, 0, R.drawable.stub_avatar, avatarView);
      addView(avatarView, params);
    }
  }

  private void addMoreImage(int count){
    CircleImageView moreView = new CircleImageView(getContext());
    moreView.setBorderWidth(DensityUtil.dip2px(1));
    moreView.setBorderColor(getResources().getColor(R.color.app_normal_v3));
    LayoutParams moreParams = new LayoutParams(DensityUtil.dip2px(avatarWidth), DensityUtil.dip2px(avatarWidth));
    moreView.setImageResource(R.drawable.ic_more_avatar);
    moreParams.setMarginStart((int) (count * (DensityUtil.dip2px(avatarWidth) - gap - 1f)));
    addView(moreView, moreParams);
  }
}
