/*
 * Holds the views of one work-tag list row (a cover image in a card, a title and a story count) so
 * an adapter can fill them without repeated lookups. The views are attached once, in the
 * constructor.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WorkTagItemHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.workTagCover)
  public ImageView workTagCover;
  @BindView(R.id.workCoverContainer)
  public CardView workCoverContainer;
  @BindView(R.id.workTagTitle)
  public TextView workTagTitle;
  @BindView(R.id.workTagStoryCount)
  public TextView workTagStoryCount;

  public WorkTagItemHolder(View itemView) {
    super(itemView);
    // Binding runs after super() so that itemView is set. Each annotated field gets its view from
    // itemView here, and a missing id makes construction fail.
    ButterKnife.bind(this, itemView);
  }
}
