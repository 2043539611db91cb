/*
 * Row view for a timing choice. Its text comes from the TimingItem styleable attributes in XML,
 * and setChosen switches the row between a chosen and a plain look. The item_timing layout is
 * inflated and added as one child that fills this RelativeLayout.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TimingItem extends RelativeLayout {

    private TextView contentTv;

    private ImageView imageView;

    /**
     * There is no one-argument constructor, so the view is built from XML or with an explicit
     * attribute set.
     */
    public TimingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TimingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TimingItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.TimingItem, defStyleAttr, 0);
        // Index 0 is the first attribute of the TimingItem styleable; getString returns null when
        // it is absent, which leaves the text empty.
        String timing = a.getString(0);
        // The TypedArray is recycled only after the value has been copied out of it.
        a.recycle();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_timing, null, false);
        contentTv = view.findViewById(R.id.contentTv);
        imageView = view.findViewById(R.id.rightIv);
        contentTv.setText(timing);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setChosen(boolean chosen) {
        // Chosen rows use the item_timing_blue color and show the right image; other rows use
        // normal_text_primary and take the image out of the layout with GONE.
        contentTv.setTextColor(getResources().getColor(chosen ? R.color.item_timing_blue : R.color.normal_text_primary));
        imageView.setVisibility(chosen ? VISIBLE : GONE);
    }
}
