/*
 * Card that shows one Story's cover, title and introduction, filled in once by the constructor.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.R;

public class TestResultItemView extends CardView {

  @BindView(midavel.android.amstory.R.id.cover)
  ImageView mCover;
  @BindView(com.cjj.R.id.title)
  TextView mTitle;
  @BindView(R.id.content)
  TextView mContent;

  private Story story;

  public TestResultItemView(Context context, Story story) {
    super(context);
    this.story = story;
    init(context);
  }

  private void init(Context context){
    // Inflates into this card and attaches the result, so ButterKnife.bind(this) can find the
    // views among the card's children.
    LayoutInflater.from(context).inflate(midavel.android.amstory.R.layout.item_test_result, this, true);
    ButterKnife.bind(this);
    initView();
    initClick();
  }

  private void initView(){
    // story must be non-null here, and so must its introduction, since the introduction is trimmed
    // before display.
    PictureLoadKit.loadImage(getContext(), story.getCoverUrl(), mCover, true);
    mTitle.setText(story.getTitle());
    mContent.setText(story.getDisplayIntroduction().trim());
  }

  private void initClick(){
  }
}
