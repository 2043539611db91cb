/*
 * Binds story reviews into list rows: the author's profile and follow state, a text or voice
 * review with pictures, its replies, like, comment and delete controls, and the story title and
 * introduction. onBindViewHolder either does a full bind through initUserInfo, initCommentInfo and
 * initStoryInfo, or, when PayloadType payloads arrive, redraws only the follow icon, the like
 * count and icon, or the reply list. Every user action is forwarded to the callback from
 * getRecItemClick along with one of the TYPE_ constants, and the host decides what to do with it.
 * showWithIntroduction is fixed at construction and picks the row layout. hasCurrentReview is set
 * from outside and controls the header shown at position 1.
 */
package midavel.android.amstory.adapter.review;

import midavel.android.amstory.R;
import midavel.android.amstory.base.adapter.RecyclerAdapter;
import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.review.StoryReviewHolder;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.review.bean.MainStoryReview;
import midavel.android.amstory.net.review.bean.StoryReview;
import midavel.android.amstory.net.review.bean.StoryReviewVo;
import midavel.android.amstory.net.review.bean.UserDisplay;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.PictureDetailActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.utils.CustomHtml;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ScreenUtils;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.StoryKit;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 故事评论Adapter
 */
public class StoryReviewAdapter extends RecyclerAdapter<MainStoryReview, StoryReviewHolder> {


    /**
     * Payload values that let a row refresh one part of itself without a full rebind;
     * onBindViewHolder ignores any payload object that is not one of these.
     */
    public enum PayloadType {
        // 关注状态变更
        FOLLOW_STATUS,
        // 点赞状态变更
        LIKE_STATUS,
        // 子评论状态变更
        SUB_COMMENT_STATUS;

        /**
         * Reverse lookup from an ordinal, beside the enum's built-in valueOf(String); for example
         * 1 gives LIKE_STATUS, while -1 or 3 throws IndexOutOfBoundsException instead of returning
         * null.
         */
        public static PayloadType valueOf(int ordinal) {
            if (ordinal >= 0 && ordinal < values().length) {
                return values()[ordinal];
            } else {
                throw new IndexOutOfBoundsException("Out of bound");
            }
        }
    }


    /**
     * 主评论
     */
    public static final int TYPE_MAIN_REVIEW = 1;
    /**
     * 子评论
     */
    public static final int TYPE_SUB_REVIEW = TYPE_MAIN_REVIEW + 1;

    /**
     * 关注点击
     */
    public static final int TYPE_FUNC_FOLLOW = TYPE_SUB_REVIEW + 1;
    /**
     * 点赞
     */
    public static final int TYPE_FUNC_LIKE = TYPE_FUNC_FOLLOW + 1;
    /**
     * 删除
     */
    public static final int TYPE_FUNC_MAIN_DELETE = TYPE_FUNC_LIKE + 1;

    /**
     * 分享
     */
    public static final int TYPE_FUNC_SHARE = TYPE_FUNC_MAIN_DELETE + 1;

    /**
     * 播放语音
     */
    public static final int TYPE_FUNC_PLAY_AUDIO = TYPE_FUNC_SHARE + 1;

    /**
     * 增加TYPE_MAIN_CONTENT类型多一次判断，TYPE_FUNC_SHARE需要监听
     * 长按，按钮不具备该功能，但评论内容具备
     */
    public static final int TYPE_MAIN_CONTENT = TYPE_FUNC_PLAY_AUDIO + 1;

    /**
     * 是否有当前故事的评论信息
     */
    private boolean hasCurrentReview = false;

    // 是否是带有故事简介的评论
    private boolean showWithIntroduction;

    /**
     * showWithIntroduction is read on every view creation and every bind, so it must stay in step
     * with the layout the rows were created from.
     */
    public StoryReviewAdapter(Context context, boolean showWithIntroduction) {
        super(context);
        this.showWithIntroduction = showWithIntroduction;
    }

    /**
     * viewType is ignored, so every row inflates the same layout, chosen only by
     * showWithIntroduction.
     */
    @NonNull
    @Override
    public StoryReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryReviewHolder(parent, showWithIntroduction ? R.layout.item_story_review_with_introdution : R.layout.item_story_review);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryReviewHolder holder, int position) {
        // An empty payload list sends the call down the full-bind branch of the three-argument
        // overload.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull StoryReviewHolder holder, int position, @NonNull List<Object> payloads) {
        // The review is read by position before the payload check, so both branches work on the
        // same item; several payloads in one call are each applied in turn.
        final MainStoryReview review = data.get(position);
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof PayloadType) {
                    switch ((PayloadType) payload) {
                        case FOLLOW_STATUS:
                            resetFollowStatus(review.getFromUser(), holder.mReviewFollowStatus);
                            break;
                        case LIKE_STATUS:
                            holder.mReviewFuncLike.setText(Integer.toString(review.getStoryReview().getLikeCount()));
                            resetLikeStatus(review.isLikeStatus(), holder);
                            break;
                        case SUB_COMMENT_STATUS:
                            resetSubComment(review, holder);
                            break;
                        default:
                            break;
                    }
                }
            }

        } else {
            // Full bind: user header, review body, replies and controls, then story info. Each
            // step overwrites views a recycled holder may still hold from another review.
            initUserInfo(review, review.getFromUser(), holder, position);

            initCommentInfo(review, holder, position);

            initStoryInfo(review, holder);

            holder.mReviewTime.setText(DateKit.getTime(review.getStoryReview().getCreateTime()));

            // The bottom stub is hidden only when the adapter holds exactly one review, and it is
            // shown again as soon as there are more.
            if (data.size() == 1) {
                ViewUtil.gone(holder.mReviewBottomStub);
            } else {
                ViewUtil.visible(holder.mReviewBottomStub);
            }
        }
    }

    /**
     * 初始化故事信息
     */
    private void initStoryInfo(MainStoryReview review, StoryReviewHolder holder) {
        // Builds text such as 《Title》:intro, with the second part chosen by StoryKit from the
        // introduction and the full content.
        holder.mReviewStoryIntroduction.setText(String.format("《%s》:%s", review.getStoryTitle(), StoryKit.getDisplayIntroduction(review.getIntroduction(), review.getContent())));

        // The circular cover image is loaded only in the introduction layout.
        if (showWithIntroduction) {
            PictureLoadKit.loadCircleImage(context, review.getStoryCoverUrl(), holder.mReviewStoryCover);
        }

        // The container is null-checked because the holder may not find it in every layout.
        if (holder.mReviewStoryInfoContainer != null) {
            // The context is cast to Activity inside the click handler, so an adapter built with a
            // non-Activity context fails only when this container is tapped; the story id is
            // passed as a String under "ID".
            holder.mReviewStoryInfoContainer.setOnClickListener(v -> Router.newIntent((Activity) context)
                    .to(StoryDetailActivity.class)
                    .putString("ID", String.valueOf(review.getStoryReview().getStoryId()))
                    .launch());
        }
    }


    /**
     * 重置关注状态
     */
    private void resetFollowStatus(UserDisplay fromUser, ImageView followIv) {
        // NO and FOLLOWED show the same icon, and SELF hides the button. An unknown status changes
        // nothing, so a recycled view keeps whatever icon it showed before.
        switch (fromUser.getStatus()) {
            case UserDisplay.NO:
                ViewUtil.visible(followIv);
                followIv.setImageResource(R.drawable.ic_review_status_none);
                break;
            case UserDisplay.FOLLOW:
                ViewUtil.visible(followIv);
                followIv.setImageResource(R.drawable.ic_review_status_follow);
                break;
            case UserDisplay.FOLLOWED:
                ViewUtil.visible(followIv);
                followIv.setImageResource(R.drawable.ic_review_status_none);
                break;
            case UserDisplay.BI_FOLLOW:
                ViewUtil.visible(followIv);
                followIv.setImageResource(R.drawable.ic_review_status_bi);
                break;
            case UserDisplay.SELF:
                ViewUtil.gone(followIv);
                break;
            default:
                break;
        }
    }

    /**
     * 重置点赞状态
     */
    private void resetLikeStatus(boolean likeStatus, StoryReviewHolder holder) {
        // Only the start drawable is set and the other three sides are cleared; the like count
        // text is set separately by the callers.
        holder.mReviewFuncLike.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,
                likeStatus ? R.drawable.ic_func_agree_check : R.drawable.ic_func_agree_normal), null, null, null);
    }

    /**
     * 重置子评论
     */
    private void resetSubComment(MainStoryReview review, StoryReviewHolder holder) {
        // Old reply views are removed first so a recycled or refreshed row does not pile up
        // replies from before.
        List<StoryReviewVo> subReviews = review.getSubReviews();
        holder.mReviewSubContent.removeAllViews();
        // A null list is treated like an empty one: the container is hidden and the count shows 0.
        // Otherwise the count is the number of loaded replies.
        if (subReviews != null && !subReviews.isEmpty()) {
            ViewUtil.visible(holder.mReviewSubContainer);
            // 子评论不为null和empty，认为有至少一条子评论
            holder.mReviewFuncComment.setText(Integer.toString(subReviews.size()));
            initSubComment(review, subReviews, holder.mReviewSubContent);
        } else {
            ViewUtil.gone(holder.mReviewSubContainer);
            holder.mReviewFuncComment.setText("0");
        }
    }

    /**
     * 初始化评论信息
     */
    private void initCommentInfo(MainStoryReview review, StoryReviewHolder holder, int position) {
        // Taken once here for the like count below; loadMainReview reads it again on its own.
        final StoryReview storyReview = review.getStoryReview();

        // 加载主评论内容，可能是文本评论，也可能是语音评论
        loadMainReview(holder, review, position);

        // 加载图片信息
        initPictures(review, holder);

        // 监听TextView的布局，当TextView的内容绘制行数超过一定后（这里设置为4），显示全文
        holder.mReviewMainContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getLineCount is only meaningful after layout, which is why this runs in a
                // global-layout callback instead of directly during bind.
                int lineCount = holder.mReviewMainContent.getLineCount();
                // The threshold of 4 matches the collapsed maxLines set by the expand toggle
                // below. With 5 or more laid-out lines the "全文" button appears.
                if (lineCount <= 4) {
                    ViewUtil.gone(holder.mReviewFuncMainContentExpand);
                } else {
                    ViewUtil.visible(holder.mReviewFuncMainContentExpand);
                }
                // The listener removes itself after its first call, so each bind measures once;
                // every bind registers a fresh one.
                holder.mReviewMainContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // 设置子评论
        resetSubComment(review, holder);

        holder.mReviewFuncLike.setText(Integer.toString(storyReview.getLikeCount()));
        resetLikeStatus(review.isLikeStatus(), holder);

        // 只有自己的评论可以删除
        if (review.getFromUser().getId() == SpUtils.getInstance().getUserId()) {
            // Delete is offered only when the review author's id equals the logged-in user id
            // stored in SpUtils.
            ViewUtil.visible(holder.mReviewFuncMainContentDelete);
        } else {
            ViewUtil.gone(holder.mReviewFuncMainContentDelete);
        }
        // 设置监听
        // 评论点击
        holder.mReviewFuncComment.setOnClickListener(v -> {
            // The position captured here is the one given at bind time, not read again at click
            // time.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, review, TYPE_MAIN_REVIEW, null);
            }
            // Besides notifying the host, tapping comment expands a collapsed reply list and sets
            // the toggle label to match, so the two stay in sync.
            if (holder.mReviewSubContent.getVisibility() == View.GONE) {
                ViewUtil.visible(holder.mReviewSubContent);
                holder.mReviewHideSubComment.setText("收起评论");
            }
        });
        // 点赞监听
        holder.mReviewFuncLike.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, review, TYPE_FUNC_LIKE, null);
            }
        });
        // 点击主评论，非按钮和子评论控件，评论详情
        holder.mReviewMainContent.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                // Only this event passes the holder to the callback; all others pass null.
                getRecItemClick().onItemClick(position, review, TYPE_MAIN_CONTENT, holder);
            }
        });
        // 长按主评论，分享
        holder.mReviewMainContent.setOnLongClickListener(v -> {
            // Returning true only when a callback handled the long press lets the system's default
            // long-press behavior run when none is set.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(position, review, TYPE_FUNC_SHARE, null);
                return true;
            }
            return false;
        });
        // 删除监听
        holder.mReviewFuncMainContentDelete.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, review, TYPE_FUNC_MAIN_DELETE, null);
            }
        });
        // 收起评论事件监听
        holder.mReviewHideSubComment.setOnClickListener(v -> {
            // Toggles reply visibility and swaps the label between collapse and expand text, keyed
            // on the current visibility.
            if (holder.mReviewSubContent.getVisibility() == View.VISIBLE) {
                ViewUtil.gone(holder.mReviewSubContent);
                holder.mReviewHideSubComment.setText("展开评论");
            } else {
                ViewUtil.visible(holder.mReviewSubContent);
                holder.mReviewHideSubComment.setText("收起评论");
            }
        });
        // 详情监听
        holder.mReviewFuncMainContentExpand.setOnClickListener(v -> {
            // Any maxLines below 99 counts as collapsed. For example, 4 lines becomes 99 with the
            // label "收起", and anything else returns to 4 with "全文".
            if (holder.mReviewMainContent.getMaxLines() < 99) {
                holder.mReviewMainContent.setMaxLines(99);
                holder.mReviewFuncMainContentExpand.setText("收起");
            } else {
                holder.mReviewMainContent.setMaxLines(4);
                holder.mReviewFuncMainContentExpand.setText("全文");
            }
        });
    }

    /**
     * 加载主评论
     * 文本评论或语音评论
     */
    private void loadMainReview(StoryReviewHolder holder, @Nullable MainStoryReview review, int position) {
        // When the inner review is null, the method returns and leaves the text and audio views as
        // they were last bound.
        StoryReview storyReview = review.getStoryReview();
        if (storyReview == null) {
            return;
        }
        // A null voice URL means a text review. Otherwise the text is hidden and the audio panel
        // shows the duration string.
        if (storyReview.getVoiceUrl() == null) {
            holder.mReviewMainContent.setText(storyReview.getContent());
            holder.mReviewMainContent.setVisibility(View.VISIBLE);
            holder.reviewAudioInfo.setVisibility(View.GONE);
        } else {
            holder.mReviewMainContent.setVisibility(View.GONE);
            holder.reviewAudioInfo.setVisibility(View.VISIBLE);
            holder.reviewAudioTime.setText(storyReview.getDuration());
            // The play listener is attached only if a callback exists at bind time, and then calls
            // getRecItemClick again when tapped.
            if (getRecItemClick() != null) {
                holder.reviewAudioShape.setOnClickListener(v -> getRecItemClick().onItemClick(position, review, TYPE_FUNC_PLAY_AUDIO, null));
            }
        }
    }

    private void initPictures(MainStoryReview review, StoryReviewHolder holder) {
        // A separate copy of the URLs is handed to the picture viewer, together with the index of
        // the tapped image.
        ArrayList<String> picList = new ArrayList<>();
        List<String> picUrlList = review.getPicUrlList();
        if (picUrlList == null || picUrlList.isEmpty()) {
            ViewUtil.gone(holder.mReviewPicContainer);
        } else {
            holder.mReviewPicContainer.removeAllViews();
            ViewUtil.visible(holder.mReviewPicContainer);
            int perMargin = DensityUtil.dip2px(5);
            // Usable width is the screen width minus 21dp on each side; the grid cells are sized
            // from this, not from the container's measured width.
            int totalWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(21) * 2;
            int itemWidth;
            int spanCount = 3;
            picList.addAll(picUrlList);
            int totalSize = picList.size();
            // 只有1到2张或四张图片时每行2张排列，其他每行3张
            if ((totalSize >= 1 && totalSize <= 2) || totalSize == 4) {
                spanCount = 2;
                itemWidth = (totalWidth - perMargin) / 2;
            } else {
                itemWidth = (totalWidth - perMargin * 2) / 3;
            }
            for (int i = 0; i < totalSize; i++) {
                String url = picList.get(i);
                ImageView imageView = new ImageView(context);
                PictureLoadKit.loadImage(context, url, imageView, true);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, itemWidth);
                // Every cell gets a bottom margin, and all but the last column get a right margin.
                // In three columns, indexes 2, 5 and 8 have no right margin, so each row fits
                // within the width used for sizing.
                if (spanCount == 2) {
                    if (i % 2 == 0) {
                        layoutParams.setMargins(0, 0, perMargin, perMargin);
                    } else {
                        layoutParams.setMargins(0, 0, 0, perMargin);
                    }
                } else {
                    if (i % 3 != 2) {
                        layoutParams.setMargins(0, 0, perMargin, perMargin);
                    } else {
                        layoutParams.setMargins(0, 0, 0, perMargin);
                    }
                }
                // A per-iteration copy of i, because the lambda can only capture an effectively
                // final value.
                int finalI = i;
                imageView.setOnClickListener(v -> Router.newIntent((Activity) context)
                        .to(PictureDetailActivity.class)
                        .putStringArrayList(PictureDetailActivity.TAG, picList)
                        .putInt(PictureDetailActivity.POSITION, finalI)
                        .launch());
                holder.mReviewPicContainer.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo(MainStoryReview review, UserDisplay user, StoryReviewHolder holder, int position) {

        // 有当前故事的评论信息时，只在位置1显示提示信息
        if (hasCurrentReview) {
            // The header appears only on the row at adapter position 1, and only while
            // hasCurrentReview is true; every other row hides it so recycled rows do not keep it.
            if (position == 1) {
                ViewUtil.visible(holder.mReviewHeaderContainer);
            } else {
                ViewUtil.gone(holder.mReviewHeaderContainer);
            }
        } else {
            ViewUtil.gone(holder.mReviewHeaderContainer);
        }

        // 用户头像
        PictureLoadKit.loadImage(context, user.getHeadImgUrl(), holder.mReviewAvatar);
        // 用户昵称
        holder.mReviewUserNameMix.setText(user.getNickname());
        // The boy icon is used only when sex equals "男"; any other value, null included, gets the
        // girl icon.
        holder.mReviewUserNameMix.setCompoundDrawablesRelativeWithIntrinsicBounds(Objects.equals(user.getSex(), "男") ?
                ContextCompat.getDrawable(context, R.drawable.ic_user_boy_small) :
                ContextCompat.getDrawable(context, R.drawable.ic_user_girl_small), null, null, null);
        // 评分
        holder.mReviewRating.setRating(review.getStoryReview().getScore());
        // 关注情况
        resetFollowStatus(user, holder.mReviewFollowStatus);

        // Baby info is optional. The text is built as "| " followed by the age in years.
        Baby baby = user.getBaby();
        if (baby != null) {
            // 处理baby信息
            holder.mReviewBabyInfoMix.setText("| " + String.format("%d周岁", baby.getAge()));
            // Sex "1" selects the boy icon; any other value selects the girl icon.
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(Objects.equals(baby.getSex(), "1") ?
                    ContextCompat.getDrawable(context, R.drawable.ic_baby_boy_small) :
                    ContextCompat.getDrawable(context, R.drawable.ic_baby_girl_small), null, null, null);
        } else {
            // Text and icon are cleared so a recycled row does not keep another user's baby info.
            holder.mReviewBabyInfoMix.setText("");
            holder.mReviewBabyInfoMix.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }


        // 设置监听
        holder.mReviewAvatar.setOnClickListener(v -> Router.newIntent((Activity) context)
                .to(OthersActivity.class)
                .putInt("otherId", user.getId())
                .launch());

        // 关注点击
        holder.mReviewFollowStatus.setOnClickListener(v -> {
            // Only the host is told about the follow tap; the icon changes later through a
            // FOLLOW_STATUS payload refresh or a full rebind.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, review, TYPE_FUNC_FOLLOW, null);
            }
        });
    }


    /**
     * 初始化子评论
     */
    private void initSubComment(MainStoryReview mainReview, List<StoryReviewVo> subReviews, LinearLayout mReviewSubContent) {
        // One TextView is built per reply. The position passed to the callbacks is the reply's
        // index inside this review, not the adapter position; mainReview identifies the row.
        for (int i = 0; i < subReviews.size(); i++) {
            StoryReviewVo subReview = subReviews.get(i);
            TextView textView = new TextView(context);
            // 增加链接处理
            textView.setText(CustomHtml.fromHtml(ReviewKit.getFixStoryReviewInfo(subReview)
                    , null, new ReviewHandler(context)));
            // The text is rendered from HTML produced by ReviewKit, with ReviewHandler handling
            // custom tags.
            textView.setTextColor(ContextCompat.getColor(context, R.color.normal_text_primary));
            // 子评论中的链接可以点击
            textView.setMovementMethod(ReviewLinkMovementMethod.getInstance());
            int position = i;
            textView.setOnClickListener(v -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, mainReview, TYPE_SUB_REVIEW, null);
                }
            });
            // 设置子评论长按监听
            textView.setOnLongClickListener(v -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemLongClick(position, mainReview, TYPE_SUB_REVIEW, null);
                    return true;
                }
                return false;
            });
            // 点击触摸时背景变色，手指移出后恢复
            textView.setOnTouchListener((v, event) -> {
                // Every touch event is logged, including each move.
                XLog.d("initSubComment() called with: View = [" + v + "], MotionEvent = [" + event + "]");
                // A press turns the background grey. Moving beyond the enlarged bounds, cancel, up
                // and every other action restore transparency.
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
                // Returning false leaves the event unconsumed, so link handling, click and long
                // click still receive it.
                return false;
            });
            mReviewSubContent.addView(textView);
        }
    }

    // 判断触摸点是否在控件四周各扩展200px的范围内
    private boolean isInside(View v, MotionEvent event) {
        // Raw coordinates are screen-based, so they are compared with the view's on-screen
        // location, not its local coordinates.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // A null view counts as outside.
        if (v == null) return false;
        int loc[] = new int[2];
        v.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        // For a view at screen (100,500) sized 800x60, the rect spans (-100,300) to (1100,760).
        // Rect.contains excludes the right and bottom edges.
        Rect rect = new Rect(left - 200, top - 200, left + v.getWidth() + 200, top + v.getHeight() + 200);
        return rect.contains(x, y);
    }


    /**
     * Reports the flag last set through setHasCurrentReview, false by default.
     */
    public boolean isHasCurrentReview() {
        return hasCurrentReview;
    }

    /**
     * Setting the flag does not rebind anything; rows already shown keep their header state until
     * they are bound again.
     */
    public void setHasCurrentReview(boolean hasCurrentReview) {
        this.hasCurrentReview = hasCurrentReview;
    }

}
