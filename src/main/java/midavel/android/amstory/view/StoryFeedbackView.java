/*
 * Dialog fragment that lets the user rate a story with a RatingBar. On creation it binds the
 * views, reads the story id from the arguments and loads the user's existing star count into the
 * bar off the main thread. It then wires the buttons: confirm sends the bar's value and closes the
 * dialog.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.StoryStar;
import midavel.android.amstory.utils.ToastUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoryFeedbackView extends DialogFragment {

  @BindView(R.id.rating_bar)
  RatingBar mRatingBar;
  @BindView(R.id.cancel)
  TextView mCancel;
  @BindView(R.id.confirm)
  TextView mConfirm;

  public static final String TAG = "StoryFeedbackView";

  Unbinder unbinder;

  private int storyId;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.view_story_feedback, null, true);
    unbinder = ButterKnife.bind(this, rootView);
    initData();
    initClickListener();

    Window window = getDialog().getWindow();
    if (window != null) {
      // A color of 0 is fully transparent, so only the inflated layout shows.
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    return rootView;
  }

  private void initData(){
    // The id arrives under the TAG key; a missing or zero id closes the dialog without making any
    // request.
    storyId = getArguments().getInt(TAG, 0);
    if (storyId == 0) { //必须需求storyid
      dismiss();
      return;
    }
    NetStoryHandler.getInstance().getStoryStarByStoryIdUserId(storyId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(starResponse -> {
          if (starResponse.getStatus() == 1){
            List<StoryStar> storyStars = starResponse.getObj();
            if (storyStars != null && storyStars.size() > 0){
              mRatingBar.setRating(storyStars.get(0).getStarNumber());
            } else {
              mRatingBar.setRating(0);
            }
          } else {
            mRatingBar.setRating(0);
          }
        }, throwable -> {
          throwable.printStackTrace();
        });
  }

  private void initClickListener(){
    mCancel.setOnClickListener(v -> dismiss());

    // The rating is cast to int, so 3.5 stars is sent as 3. Any reply shows a toast and closes the
    // dialog, while an error only prints its stack trace and leaves the dialog open.
    mConfirm.setOnClickListener(v -> NetStoryHandler.getInstance().setStarForStory(storyId, (int)mRatingBar.getRating())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(httpBean -> {
          if (httpBean.getStatus() == 1){
            ToastUtils.showToast("评价成功");
          } else {
            ToastUtils.showToast("评价失败");
          }
          dismiss();
        }, Throwable::printStackTrace));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the views bound in onCreateView.
    unbinder.unbind();
  }
}
