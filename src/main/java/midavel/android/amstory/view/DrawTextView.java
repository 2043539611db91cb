/*
 * Builds an icon-plus-label row or column in code. init creates an ImageView and a TextView and
 * reads the DrawTextView styled attributes once. It then adds the image first and the text second,
 * so the icon always comes before the label. Orientation, image size, text size and color, and the
 * image-to-text gap all come from attributes, each falling back to a dimen or color resource when
 * absent. After construction the one public setter, setText, changes the label.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 图标加文字的组合，支持横向，纵向，以及字体自定义设置字号及颜色
 */
@SuppressWarnings("unused")
public class DrawTextView extends LinearLayout {

	ImageView imageView;
	TextView textView;

	public DrawTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public DrawTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs, defStyleAttr);
	}


	public void setText(String label) {
		textView.setText(label);
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		setGravity(Gravity.CENTER);
		//动态添加图标和文字标签
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		textView = new TextView(getContext());
		//从属性集获取属性
		TypedArray array = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.DrawTextView, defStyleAttr, 0);

		// getIndexCount and getIndex visit only the attributes actually set, so text (index 0) and
		// icon (index 6) are applied only when given; other indices fall through the switch and
		// are read directly below with defaults.
		int indexCount = array.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int index = array.getIndex(i);
			switch (index) {
				case 0:
					// 文字
					textView.setText(array.getString(index));
					break;
				case 6:
					// 图标
					int resourceId = array.getResourceId(index, 0);
					imageView.setImageResource(resourceId);
					break;
			}
		}

		// Index 4 defaults to true, so without that attribute the layout is horizontal.
		boolean isHorizontal = array.getBoolean(4, true);
		setOrientation(isHorizontal ? HORIZONTAL : VERTICAL);

		// Sizes are read as resource ids, and with no attribute the dimen defaults are used;
		// getDimension returns pixels that the int cast truncates, e.g. 40.7f becomes 40.
		int imgWidthId = array.getResourceId(7, R.dimen.draw_text_img_width);
		int imgWidth = (int) getResources().getDimension(imgWidthId);
		int imgHeightId = array.getResourceId(5, R.dimen.draw_text_img_height);
		int imgHeight = (int) getResources().getDimension(imgHeightId);

		int textSizeId = array.getResourceId(2, R.dimen.draw_text_size);
		// COMPLEX_UNIT_PX is used because getDimension has already converted the dimen to pixels;
		// passing sp here would scale the size twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeId));
		int textColorId = array.getResourceId(1, R.color.draw_text_color);
		textView.setTextColor(getResources().getColor(textColorId));

		int gapId = array.getResourceId(3, R.dimen.draw_text_gap_size);
		int gap= (int) getResources().getDimension(gapId);

		// Recycled only after every read; the array must not be touched after this.
		array.recycle();

		LayoutParams imgParams = new LayoutParams(imgWidth, imgHeight);
		// A fixed 5-pixel margin on every side of the image, independent of screen density and of
		// the gap attribute.
		imgParams.leftMargin = 5;
		imgParams.topMargin = 5;
		imgParams.rightMargin = 5;
		imgParams.bottomMargin = 5;
		imgParams.gravity = (isHorizontal ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);

		addView(imageView, imgParams);
		LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The gap goes on the side facing the icon: left in a row, top in a column.
		if (isHorizontal) {
			textParams.leftMargin = gap;
		} else {
			textParams.topMargin = gap;
		}
		textParams.gravity = (isHorizontal ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);

		addView(textView, textParams);

		invalidate();
	}
}
