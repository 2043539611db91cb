/*
 * Shows a work-comment message row: the sender's avatar, the name with a styled action phrase, a
 * work-title line, the comment text and the time. bindData builds a UserMessageWorkEntity, picks
 * the phrase and the title text by message type, and sets listeners that use the bound
 * WorksComment. A tap opens the work review screen, and a long press opens a menu whose callback
 * routes to review, report or delete. Unlike the story row, comment data is read without a null
 * check, and a failed delete shows the server's error text.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.push.UserMessageWorkEntity;
import midavel.android.amstory.entity.push.WorksComment;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.net.review.NetWorkReviewHandler;
import midavel.android.amstory.ui.activity.ReviewReportActivity;
import midavel.android.amstory.ui.activity.review.WorkReviewActivity;
import midavel.android.amstory.ui.fragment.ReviewReportFragment;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RouterHelper;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.UserMessageReviewFunctionView;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserMessageWorkHolder extends BaseUserMessageHolder {


  @BindView(R.id.messageUserAvatar) CircleImageView mMessageUserAvatar;
  @BindView(R.id.messageUserSex) ImageView mMessageUserSex;
  @BindView(R.id.messageUserNameMix) TextView mMessageUserNameMix;
  @BindView(R.id.messageTitle) TextView mMessageTitle;
  @BindView(R.id.messageTime) TextView mMessageTime;
  @BindView(R.id.messageReviewContent) TextView mMessageReviewContent;

  /**
   * Created on the first long press and reused after that, with a new callback set on each press.
   */
  private UserMessageReviewFunctionView functionView;

  public UserMessageWorkHolder(ViewGroup parent, @LayoutRes int layout, UserMessageType type) {
    super(parent, layout, type);
  }

  @Override public void bindData(UserMessage userMessage) {
    UserMessageWorkEntity entity  = new UserMessageWorkEntity(userMessage);
    FeedContent<WorksComment> feedContent = entity.getContentData();
    PictureLoadKit.loadImage(getContext(), feedContent.getHeadImgUrl(), mMessageUserAvatar);

    String messageMix = "";
    String workTitle = "";
    // The comment data is read below without a check, so bindData expects it to be non-null.
    WorksComment worksComment = feedContent.getData();
    // For a work titled "Sea", NEW_WORK_COMMENT gives "《Sea》" and NEW_WORK_COMMENT_REPLY gives
    // "对《Sea》的评论"; any other type leaves both the phrase and the title empty.
    switch (type) {
      case NEW_WORK_COMMENT:
        messageMix = "评论了你的作品";
        workTitle = String.format("《%s》", worksComment.getWorksTitle());
        break;
      case NEW_WORK_COMMENT_REPLY:
        messageMix = "回复了你";
        workTitle = String.format("对《%s》的评论", worksComment.getWorksTitle());
        break;
      default:
        break;
    }
    SpannableStringBuilder spannableStringBuilder =
        new SpannableStringBuilder(feedContent.getUserName());
    spannableStringBuilder.append(" ");
    // The phrase starts right after the name and one space; for "Ann" it starts at 4, and both
    // spans run from there to the end.
    int color_start = spannableStringBuilder.length();
    spannableStringBuilder.append(messageMix);

    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the span's edges unstyled.
    spannableStringBuilder.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(getContext(), R.color.normal_text_less_dark)), color_start,
        spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The true flag makes 14 a dip size.
    spannableStringBuilder.setSpan(
        new AbsoluteSizeSpan(14, true),
        color_start, spannableStringBuilder.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    );

    mMessageUserNameMix.setText(spannableStringBuilder);
    mMessageTitle.setText(workTitle);
    mMessageReviewContent.setText(worksComment.getCommentContent());
    mMessageTime.setText(DateKit.getTime(entity.getUpdateTime()));

    itemView.setOnClickListener(v ->
        routerToReview(worksComment.getWorksId(), worksComment.getCommentId())
    );
    // Returning true consumes the long press, so the click listener is not also triggered.
    itemView.setOnLongClickListener(v -> {
      getFunctionView().setCallback(new UserMessageReviewFunctionView.Callback() {
        @Override public void funcReply() {
          routerToReview(worksComment.getWorksId(), worksComment.getCommentId());
        }

        @Override public void funcDetail() {
          routerToReview(worksComment.getWorksId(), worksComment.getCommentId());
        }

        @Override public void funcReport() {
          routerToReport(worksComment.getCommentId());
        }

        @Override public void funcDelete() {
          functionDelete(worksComment.getCommentId());
        }
      });
      getFunctionView().show();
      return true;
    });
    // The cast requires the holder's context to be an Activity.
    mMessageUserAvatar.setOnClickListener(v ->
        RouterHelper.routeToOthersHomePage((Activity) getContext(), feedContent.getUserId())
    );
  }

  /**
   * Opens the report screen with TYPE_WORK and the comment id.
   */
  private void routerToReport(int currentReviewId) {
    Router.newIntent((Activity) getContext())
        .to(ReviewReportActivity.class)
        .putInt("type", ReviewReportFragment.TYPE_WORK)
        .putInt("current_review_id", currentReviewId)
        .launch();
  }

  /**
   * Opens WorkReviewActivity at the work, pointed at the comment.
   */
  private void routerToReview(int workId, int currentReviewId) {
    Router.newIntent((Activity) getContext())
        .to(WorkReviewActivity.class)
        .putInt("work_id", workId)
        .putInt("current_review_id", currentReviewId)
        .launch();
  }

  /**
   * The request runs on Schedulers.io, and the result is handled on the main thread. Success shows
   * a toast and posts no removal event.
   */
  private void functionDelete(int currentReviewId) {
    NetWorkReviewHandler.getInstance().deleteReviewByUser(currentReviewId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(httpBean -> {
          if (NetResponseKit.checkResultValid(httpBean)) {
            ToastUtils.showToast("删除成功");
          } else {
            // Uses the response's display error message, falling back to the fixed failure text.
            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(httpBean, "删除失败"));
          }
        }, throwable -> {
          throwable.printStackTrace();
          ToastUtils.showToast("删除失败");
        });
  }

  /**
   * Creates the menu view on first use and then returns the same instance.
   */
  private UserMessageReviewFunctionView getFunctionView() {
    if (functionView == null) {
      functionView = new UserMessageReviewFunctionView(getContext());
    }
    return functionView;
  }
}
