/*
 * Lets the user pick one of five report reasons and submit a report on a comment. initData reads
 * the type and the comment id from the arguments, wires the five reason views to toggle, and wires
 * the publish button to publishReportCompat. These share currentSelectPosition, the index of the
 * chosen reason. On submit, type picks the work or story review handler; the request runs on the
 * io scheduler and its result is handled on the main thread, which closes the activity on success.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.review.NetStoryReviewHandler;
import midavel.android.amstory.net.review.NetWorkReviewHandler;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReviewReportFragment extends BaseObstructionumFragment {

  public static final String TYPE = "type";
  public static final int TYPE_WORK = 1;
  public static final int TYPE_STORY = 2;
  private int type;
  private int commentId;
  /**
   * 0 means no reason is selected; 1 to 5 is a one-based index into textViews.
   */
  private int currentSelectPosition = 0;
  @BindView(R.id.reportReason1) TextView mReportReason1;
  @BindView(R.id.reportReason2) TextView mReportReason2;
  @BindView(R.id.reportReason3) TextView mReportReason3;
  @BindView(R.id.reportReason4) TextView mReportReason4;
  @BindView(R.id.reportReason5) TextView mReportReason5;
  @BindView(R.id.func_publish) TextView mFuncPublish;

  private TextView[] textViews;

  @Override
  public void initData(Bundle savedInstanceState) {
    // Without arguments, no listener is attached, so every button on the screen does nothing.
    if (getArguments() == null) {
      ToastUtils.showToast("参数错误");
      return;
    }
    // A missing type reads as 0, and publishReportCompat then uses the story handler, because only
    // TYPE_WORK selects the work handler.
    type = getArguments().getInt(TYPE,0);
    commentId = getArguments().getInt("current_review_id",0);
    textViews = new TextView[]{mReportReason1, mReportReason2, mReportReason3, mReportReason4, mReportReason5};
    for (int i = 0, length = textViews.length; i < length; i++) {
      TextView view = textViews[i];
      // Copying i into index gives the lambda a value that is effectively final. Passing index + 1
      // keeps 0 free to mean "none".
      int index = i;
      view.setOnClickListener(v -> toggle(view, index + 1));
    }
    mFuncPublish.setOnClickListener(v -> {
      // Position 3 reads the text of textViews[2]. When nothing is selected the reason is null,
      // but publishReportCompat rejects that case before sending.
      String reason = currentSelectPosition == 0 ? null : textViews[currentSelectPosition - 1].getText().toString();
      publishReportCompat(reason);
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_review_report;
  }

  @Override
  public String getTitle() {
    return "举报内容";
  }

  private void publishReportCompat(String content) {
    if (currentSelectPosition == 0) {
      ToastUtils.showToast("请选择一个举报原因");
      return;
    }
    Observable<HttpBean<Boolean>> observable = type == TYPE_WORK?
        NetWorkReviewHandler.getInstance().reportReview(commentId, content) :
        NetStoryReviewHandler.getInstance().reportReview(commentId, content);
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(httpBean -> {
          if (NetResponseKit.checkResultValid(httpBean)) {
            ToastUtils.showToast("举报成功");
            if (getActivity() != null) {
              getActivity().finish();
            }
          } else {
            ToastUtils.showToast("举报失败");
          }
        }, throwable -> {
          ToastUtils.showToast("举报失败");
          throwable.printStackTrace();
        });
  }

  /**
   * Handles three cases. With nothing selected, the tapped view is highlighted. Tapping the
   * selected view again unhighlights it and resets the position to 0. Tapping another view clears
   * all five and then highlights the new one. For example, with 2 selected, tapping 4 clears every
   * view, highlights 4, and sets the position to 4.
   */
  private void toggle(TextView textView, int index) {
    if (currentSelectPosition == 0) {
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
      textView.setBackgroundResource(R.drawable.button_bg_v4);
      currentSelectPosition = index;
    } else if (currentSelectPosition == index) {
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_text_less_dark));
      textView.setBackgroundResource(R.drawable.bg_stroke_less_dark);
      currentSelectPosition = 0;
    } else {
      clearChoice(mReportReason1, mReportReason2, mReportReason3, mReportReason4, mReportReason5);
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
      textView.setBackgroundResource(R.drawable.button_bg_v4);
      currentSelectPosition = index;

    }
  }

  /**
   * Sets every given view to the unselected text color and outline background.
   */
  private void clearChoice(TextView... textView) {
    for (TextView t : textView) {
      t.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_text_less_dark));
      t.setBackgroundResource(R.drawable.bg_stroke_less_dark);
    }
  }
}
