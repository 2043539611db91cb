/*
 * View holder for a story list item, exposing its cover image and title views; ButterKnife fills
 * both fields by view id in the constructor.
 */
package midavel.android.amstory.ui.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.view.SquareImageView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MoreStoryItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_discover_recommend_story_cover)
    public SquareImageView itemDiscoverRecommendStoryCover;
    @BindView(R.id.item_discover_recommend_story_title)
    public TextView itemDiscoverRecommendStoryTitle;

    public MoreStoryItemHolder(View itemView) {
        super(itemView);
        // Must run before the fields are read; until it does, both views are null.
        ButterKnife.bind(this, itemView);
    }
}
