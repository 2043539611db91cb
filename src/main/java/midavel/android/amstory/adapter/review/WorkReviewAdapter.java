/*
 * Binds each MainWorkReview to a review row: author info and follow badge, main text, like and
 * comment counters, a delete button shown only on the current user's own reviews, and a stack of
 * sub-review TextViews. A bind with PayloadType payloads refreshes just the follow badge, like
 * icon or sub-review list, while any other bind redraws the whole row. Taps are not acted on here
 * but forwarded through getRecItemClick() with one of the TYPE_ constants, so the host decides
 * what each does. hasCurrentReview must be set before binding, since it decides which row shows
 * the header.
 */
package midavel.android.amstory.adapter.review;

import midavel.android.amstory.R;
import midavel.android.amstory.base.adapter.RecyclerAdapter;
import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.review.WorkReviewHolder;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.review.bean.MainWorkReview;
import midavel.android.amstory.net.review.bean.UserDisplay;
import midavel.android.amstory.net.review.bean.WorkReview;
import midavel.android.amstory.net.review.bean.WorkReviewVo;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.CustomHtml;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WorkReviewAdapter extends RecyclerAdapter<MainWorkReview, WorkReviewHolder> {

    /**
     * 主评论文本区域点击类型，提供给onItemClick()使用
     */
    public final static int TYPE_MAIN_REVIEW = 0x0001;
    /**
     * 子评论文本区域点击类型，提供给onItemClick()使用
     */
    public final static int TYPE_SUB_REVIEW = 0x0002;
    /**
     * 评论关注功能点击类型，提供给onItemClick()使用
     */
    public final static int TYPE_FUNC_FOLLOW = 0x0003;

    /**
     * 点赞功能点击类型，提供给onItemClick()使用
     */
    public final static int TYPE_FUNC_LIKE = 0x0004;

    /**
     * 主评论删除，提供给onItemClick()使用
     */
    public final static int TYPE_FUNC_MAIN_DELETE = 0x0005;


    /**
     * Payload markers read by the three-argument onBindViewHolder; each constant picks the one
     * part of an already bound row to refresh without redrawing the rest.
     */
    public enum PayloadType {
        FOLLOW_STATUS,
        LIKE_STATUS,
        SUB_COMMENT_STATUS;

        /**
         * Maps an ordinal back to its constant, e.g. 1 gives LIKE_STATUS; an index below 0 or from
         * 3 up throws IndexOutOfBoundsException. It overloads, rather than replaces, the enum's
         * valueOf(String).
         */
        public static PayloadType valueOf(int index) {
            PayloadType[] values = PayloadType.values();
            if (index < 0 || index >= values.length) {
                throw new IndexOutOfBoundsException("Out of bound");
            }
            return values[index];
        }
    }

    // 是否在评论列表最前面添加 <你> 的评论
    private boolean hasCurrentReview = false;

    public WorkReviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public WorkReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new WorkReviewHolder(parent, R.layout.item_work_review);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkReviewHolder holder, int position) {
        // Delegating with an empty payload list forces the full bind path.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull WorkReviewHolder holder, int position, @NonNull List<Object> payloads) {
        MainWorkReview mainWorkReview = data.get(position);
        // A non-empty list means only the listed parts changed; entries that are not PayloadType
        // are skipped, and several types in one list are applied in their order.
        if (!payloads.isEmpty()) {
            for (Object object : payloads) {
                if (object instanceof PayloadType) {
                    PayloadType type = (PayloadType)object;
                    switch (type) {
                        case FOLLOW_STATUS:
                            resetFollowStatus(mainWorkReview.getFromUser(), holder.mReviewFollowStatus);
                            break;
                        case LIKE_STATUS:
                            resetLikeStatus(mainWorkReview.isLikeStatus(), holder);
                            break;
                        case SUB_COMMENT_STATUS:
                            resetSubComment(mainWorkReview, holder);
                            break;
                    }
                }
            }
        } else {
            // Full bind resets every view, which matters because holders are recycled and would
            // otherwise keep the previous review's state.
            initUserInfo(mainWorkReview, mainWorkReview.getFromUser(), holder, position);
            initCommentInfo(mainWorkReview, holder, position);
            holder.mReviewTime.setText(DateKit.getTime(mainWorkReview.getWorkReview().getCreateTime()));
            if (data.size() == 1) {
                // 当只有一个评论存在时，不显示评论之间的分割线
                ViewUtil.gone(holder.mReviewBottomStub);
            } else {
                ViewUtil.visible(holder.mReviewBottomStub);
            }
        }
    }

    /**
     * 设置关注状态图标
     */
    private void resetFollowStatus(@NonNull UserDisplay userDisplay, ImageView followStatusImgView) {
        // NO and FOLLOWED share the same none icon, FOLLOW and BI_FOLLOW get their own, and SELF
        // hides the badge. A status matching no case leaves the view as the previous bind left it.
        switch (userDisplay.getStatus()) {
            case UserDisplay.NO:
                ViewUtil.visible(followStatusImgView);
                followStatusImgView.setImageResource(R.drawable.ic_review_status_none);
                break;
            case UserDisplay.FOLLOW:
                ViewUtil.visible(followStatusImgView);
                followStatusImgView.setImageResource(R.drawable.ic_review_status_follow);
                break;
            case UserDisplay.FOLLOWED:
                ViewUtil.visible(followStatusImgView);
                followStatusImgView.setImageResource(R.drawable.ic_review_status_none);
                break;
            case UserDisplay.BI_FOLLOW:
                ViewUtil.visible(followStatusImgView);
                followStatusImgView.setImageResource(R.drawable.ic_review_status_bi);
                break;
            case UserDisplay.SELF:
                ViewUtil.gone(followStatusImgView);
                break;
        }
    }

    private void resetLikeStatus(boolean likeStatus, @NonNull WorkReviewHolder holder) {
        Drawable likeDrawable;
        // Only the leading icon changes here; the like count text is set in initCommentInfo, so a
        // LIKE_STATUS payload alone does not update the number.
        if (likeStatus) {
            likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_review_func_like);
        } else {
            likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_review_func_not_like);
        }
        holder.mReviewFuncLike.setCompoundDrawablesRelativeWithIntrinsicBounds(likeDrawable, null, null, null);
    }

    private void resetSubComment(@NonNull MainWorkReview mainWorkReview, @NonNull WorkReviewHolder holder) {
        List<WorkReviewVo> subReviewVos = mainWorkReview.getSubReviews();
        // Views are cleared first because the holder may be recycled; without this, sub-reviews
        // from earlier binds would pile up.
        holder.mReviewSubContent.removeAllViews();
        // Null and empty lists are treated the same: the container is hidden and the comment
        // counter reads 0.
        if (subReviewVos == null || subReviewVos.isEmpty()) {
            ViewUtil.gone(holder.mReviewSubContent);
            holder.mReviewFuncComment.setText("0");
            return;
        }
        ViewUtil.visible(holder.mReviewSubContent);
        // The counter shows the number of sub-reviews, e.g. three entries give "3".
        holder.mReviewFuncComment.setText(String.valueOf(subReviewVos.size()));
        initSubComment(mainWorkReview, subReviewVos, holder.mReviewSubContent);
    }

    /**
     * 初始化评论中部信息
     */
    private void initCommentInfo(@NonNull MainWorkReview mainWorkReview, @NonNull WorkReviewHolder holder, int position) {
        WorkReview workReview = mainWorkReview.getWorkReview();
        holder.mReviewMainContent.setText(workReview.getContent());
        // Sub-reviews and the comment counter go through the same method the SUB_COMMENT_STATUS
        // payload uses, so both paths render them the same way.
        resetSubComment(mainWorkReview, holder);
        holder.mReviewFuncLike.setText(Integer.toString(workReview.getLikeCount()));
        resetLikeStatus(mainWorkReview.isLikeStatus(), holder);
        int userId = SpUtils.getInstance().getUserId();
        // The delete button appears only when the author's id equals the user id stored in
        // SpUtils.
        if (mainWorkReview.getFromUser().getId() == userId) {
            ViewUtil.visible(holder.mReviewFuncMainContentDelete);
        } else {
            ViewUtil.gone(holder.mReviewFuncMainContentDelete);
        }
        // These listeners capture position and mainWorkReview from this bind; the comment counter
        // reports TYPE_MAIN_REVIEW, meaning a reply to the main review.
        holder.mReviewFuncComment.setOnClickListener((v) -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, mainWorkReview, TYPE_MAIN_REVIEW, null);
            }
        });
        holder.mReviewFuncLike.setOnClickListener((v) -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, mainWorkReview, TYPE_FUNC_LIKE, null);
            }
        });
        holder.mReviewFuncMainContentDelete.setOnClickListener((v) -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, mainWorkReview, TYPE_FUNC_MAIN_DELETE, null);
            }
        });
    }

    /**
     * 设置评论用户基本信息
     */
    private void initUserInfo(@NonNull MainWorkReview mainWorkReview,
                              @NonNull UserDisplay userDisplay,
                              @NonNull WorkReviewHolder holder, int position) {
        // The header block shows only on the row at position 1 and only when hasCurrentReview is
        // true; otherwise every row hides it.
        if (hasCurrentReview) {
            if (position == 1) {
                ViewUtil.visible(holder.mReviewHeaderContainer);
            } else {
                ViewUtil.gone(holder.mReviewHeaderContainer);
            }
        } else {
            ViewUtil.gone(holder.mReviewHeaderContainer);
        }
        PictureLoadKit.loadImage(context, userDisplay.getHeadImgUrl(), holder.mReviewAvatar);
        holder.mReviewUserNameMix.setText(userDisplay.getNickname());
        // Any sex value other than "男", including null, gets the girl icon.
        holder.mReviewUserNameMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                Objects.equals(userDisplay.getSex(), "男") ?
                        ContextCompat.getDrawable(context, R.drawable.ic_user_boy_small) :
                        ContextCompat.getDrawable(context, R.drawable.ic_user_girl_small),
                null, null, null);
        resetFollowStatus(userDisplay, holder.mReviewFollowStatus);
        Baby baby = userDisplay.getBaby();
        if (baby != null) {
            // For a baby aged 3 the text reads "| 3周岁"; with no baby both text and icon are
            // cleared so a recycled row shows nothing stale.
            holder.mReviewBabyInfoMix.setText(String.format("| %d周岁", baby.getAge()));
            // Baby sex "1" selects the boy icon; any other value selects the girl icon.
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    Objects.equals(baby.getSex(), "1") ?
                            ContextCompat.getDrawable(context, R.drawable.ic_baby_boy_small) :
                            ContextCompat.getDrawable(context, R.drawable.ic_baby_girl_small),
                    null, null, null);
        } else {
            holder.mReviewBabyInfoMix.setText("");
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        holder.mReviewAvatar.setOnClickListener((v) -> {
            // The cast requires the adapter to have been built with an Activity context; the other
            // user's id travels as the "otherId" extra.
            Router.newIntent((Activity) context)
                    .to(OthersActivity.class)
                    .putInt("otherId", userDisplay.getId())
                    .launch();
        });
        // The follow badge click is forwarded as TYPE_FUNC_FOLLOW with this row's position.
        holder.mReviewFollowStatus.setOnClickListener((v) -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, mainWorkReview, TYPE_FUNC_FOLLOW, null);
            }
        });
    }

    private void initSubComment(@NonNull MainWorkReview mainWorkReview,
                                @NonNull List<WorkReviewVo> subReviewVos,
                                @NonNull LinearLayout parent) {

        // Each sub-review becomes one TextView appended in list order, so index i in the list
        // matches the view's order inside parent.
        for (int i = 0; i < subReviewVos.size(); i++) {
            WorkReviewVo workReviewVo = subReviewVos.get(i);
            TextView subReviewInfo = new TextView(context);
            // ReviewKit produces markup that CustomHtml parses with ReviewHandler; the custom
            // movement method lets links inside the text respond to taps.
            String fixSub = ReviewKit.getFixWorkReviewInfo(workReviewVo);
            subReviewInfo.setText(CustomHtml.fromHtml(fixSub, null, new ReviewHandler(context)));
            subReviewInfo.setTextColor(ContextCompat.getColor(context, R.color.normal_text_primary));
            subReviewInfo.setMovementMethod(ReviewLinkMovementMethod.getInstance());
            // The callbacks receive the sub-review's index within this list, not the adapter
            // position, so the host looks it up in mainWorkReview's sub-reviews.
            final int subCount = i;
            subReviewInfo.setOnClickListener((v) -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(subCount, mainWorkReview, TYPE_SUB_REVIEW, null);
                }
            });
            // The long press is consumed only when a listener exists; with none it returns false
            // and stays unhandled.
            subReviewInfo.setOnLongClickListener((v) -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemLongClick(subCount, mainWorkReview, TYPE_SUB_REVIEW, null);
                    return true;
                }
                return false;
            });
            // Gives press feedback: down paints a grey highlight, a move that leaves the widened
            // area clears it, and cancel or any other action, such as up, clears it too. Returning
            // false lets click, long-click and link handling still receive the event.
            subReviewInfo.setOnTouchListener((v, event) -> {
                XLog.d("initSubComment() called with: View = [" + v + "], MotionEvent = [" + event + "]");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#e1e1e1"));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!isInside(v, event)) {
                        v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
                return false;
            });
            parent.addView(subReviewInfo);
        }
    }

    /**
     * 判断是否在当前 View 的有效范围内
     */
    private boolean isInside(View v, MotionEvent event) {
        // Raw coordinates are screen-based, so they are compared with the view's on-screen
        // location rather than its local bounds.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        // 判定范围向四周各扩展 200 像素
        Rect rect = new Rect(left - 200, top - 200, right + 200, bottom + 200);

        // With the view at (100, 300) and size 50x40 the rectangle is (-100, 100, 350, 540);
        // Rect.contains treats right and bottom as exclusive, so x = 350 counts as outside.
        return rect.contains((int) rawX, (int) rawY);
    }

    public boolean isHasCurrentReview() {
        return hasCurrentReview;
    }

    /**
     * Only rows bound afterwards see the new value; rows already drawn keep their header until
     * rebound.
     */
    public void setHasCurrentReview(boolean hasCurrentReview) {
        this.hasCurrentReview = hasCurrentReview;
    }
}
