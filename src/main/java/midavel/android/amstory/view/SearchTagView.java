/*
 * Header bar with back and search buttons above a wrapping list of removable tag chips, plus an
 * empty-state text shown when the list has no chips. updateData rebuilds every chip from a list of
 * StoryTag and listener pairs. Tapping a chip removes it from the layout, refreshes the content or
 * empty state and then calls that chip's own listener. Back and search taps go to the Callback, if
 * one is set. Removing a chip leaves the stored list unchanged, so the list can differ from the
 * screen until the next updateData.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.net.tag.bean.StoryTag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SearchTagView extends LinearLayout {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.tagList)
    FlexboxLayout mTagList;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.tagContent)
    LinearLayout mTagContent;
    @BindView(R.id.tagEmpty)
    TextView mTagEmpty;
    @BindView(R.id.nestedScrollView)
    NestedScrollView mNestedScrollView;

    private List<Pair<StoryTag, OnClickListener>> mData;

    private Callback callback;

    public SearchTagView(Context context) {
        this(context, null);
    }

    public SearchTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so
        // ButterKnife finds them inside it.
        View view = inflate(context, R.layout.view_search_tag, this);
        ButterKnife.bind(this, view);
        initClick();
    }

    private void initClick() {
        SearchTagView searchTag = this;
        mSearch.setOnClickListener(v -> {
            if (searchTag.callback != null) {
                searchTag.callback.onSearch();
            }
        });

        mBack.setOnClickListener(v -> {
            if (searchTag.callback != null) {
                searchTag.callback.onBack();
            }
        });
    }

    private void addTag(Pair<StoryTag, OnClickListener> pair) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_tag_func_close);
        // Bounds are required because setCompoundDrawables draws nothing without them; the 20x20
        // size, paddings and margins here are raw pixels, not dp.
        drawable.setBounds(0, 0, 20, 20);
        String content = pair.first.getContent();
        TextView tv = new TextView(getContext());
        tv.setText(content);
        tv.setTextSize(14F);
        tv.setTextColor(getResources().getColor(R.color.normal_text_secondary));
        tv.setBackgroundResource(R.drawable.bg_search_tag_with_del);
        tv.setPadding(20, 5, 20, 5);
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding(10);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 10, 5, 10);
        SearchTagView searchTagView = this;
        // The chip is removed and the empty state refreshed before the listener runs, so the
        // listener already sees the chip gone.
        tv.setOnClickListener(v -> {
            searchTagView.mTagList.removeView(tv);
            searchTagView.updateTagView();
            if (pair.second != null) {
                pair.second.onClick(v);
            }
        });
        mTagList.addView(tv, params);
    }

    /**
     * tags must not be null, since it is iterated directly; an empty list clears all chips and
     * shows the empty text.
     */
    public void updateData(List<Pair<StoryTag, OnClickListener>> tags) {
        this.mData = tags;
        mTagList.removeAllViews();
        for (Pair<StoryTag, OnClickListener> tag : mData) {
            addTag(tag);
        }
        updateTagView();
    }

    private void updateTagView() {
        if (mTagList.getChildCount() > 0) {
            mTagContent.setVisibility(VISIBLE);
            mTagEmpty.setVisibility(GONE);
            // Scrolls toward the bottom so the most recently added chips, which sit at the end,
            // come into view.
            mNestedScrollView.smoothScrollTo(0, mNestedScrollView.getBottom());
        } else {
            mTagContent.setVisibility(GONE);
            mTagEmpty.setVisibility(VISIBLE);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSearch();

        void onBack();
    }
}
