/*
 * Shows one story's main reviews as a paged list and handles every action on them. initData wires
 * refresh and load-more to loadData, which fetches pages of LIMIT items and replaces (page 0) or
 * appends the adapter data; when a current review id is passed, that review is fetched separately
 * and pinned at position 0. Item clicks from the adapter are dispatched by tag to the reply,
 * follow, like, delete, audio and share handlers. Each handler calls the network, patches the
 * model and adapter in place through updateCompat or removeCompat, and posts a ReviewChangeEvent.
 * parentId and toUserId are shared state set by the reply handlers and read by postComment when
 * the host activity submits text.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.review.StoryReviewAdapter;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.event.ReviewChangeEvent;
import midavel.android.amstory.holder.review.StoryReviewHolder;
import midavel.android.amstory.kit.AudioPlayManager;
import midavel.android.amstory.kit.IAudioPlayListener;
import midavel.android.amstory.kit.SharePictureKitKt;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.review.NetStoryReviewHandler;
import midavel.android.amstory.net.review.bean.MainStoryReview;
import midavel.android.amstory.net.review.bean.StoryReview;
import midavel.android.amstory.net.review.bean.StoryReviewVo;
import midavel.android.amstory.net.review.bean.UserDisplay;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.activity.review.CommentHandler;
import midavel.android.amstory.ui.activity.review.CommentProvider;
import midavel.android.amstory.ui.activity.review.StoryReviewActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.EmptyFunctionView;
import midavel.android.amstory.view.ReviewFunctionDeleteView;
import midavel.android.amstory.view.ShareBottomView;
import midavel.android.amstory.view.SoftKeyboardStateHelper;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 故事心得
 */

public class StoryReviewFragment extends BaseObstructionumFragment implements CommentHandler {

    /**
     * Page size sent with every page request, also used with the server count to compute the total
     * number of pages.
     */
    private static final int LIMIT = 10;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int storyId;

    private ReviewFunctionDeleteView deleteView;
    private StoryReviewAdapter adapter;

    // 评论的数据
    private int parentId;
    /**
     * Reply target user: 0 when replying to a main review, otherwise the author of the sub review
     * being answered; reset to 0 with parentId when the keyboard closes on an empty draft.
     */
    private int toUserId;
    /**
     * -1 means nothing is pinned; any other value is a review id shown at adapter position 0, with
     * pull-to-refresh disabled.
     */
    private int currentReviewId = -1;
    /**
     * Minimum vertical pixel delta per onScrolled call before the host's extra function is shown
     * or hidden; smaller moves change nothing.
     */
    private int mScrollThreshold = 30;

    /**
     * Assigned by StoryReviewFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments storyId stays 0 and currentReviewId stays -1.
        if (getArguments() != null) {
            storyId = getArguments().getInt("story_id");
            currentReviewId = getArguments().getInt("current_review_id", -1);
        }
        // The adapter is set after currentReviewId is read because getAdapter creates it lazily
        // and passes the pinned flag at creation time.
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        // Refresh always reloads page 0; load more passes the page index supplied by the recycler.
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadData(page);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example with threshold 30: dy 45 hides the extra function, dy -40 shows it, dy
                // 20 or -10 is ignored.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        onScrollUp();
                    } else {
                        onScrollDown();
                    }
                }
            }
        });

        // Empty-state view shown by showEmpty; its action simulates a click on the host's
        // mExtraFunc, so the host must be an ObstructionumActivity or the cast throws.
        EmptyFunctionView view = new EmptyFunctionView(getActivity());
        view.setFunctionMessage("我来说几句……");
        view.setMsg("这里的沙发空空如也，来做第一个人吧~");
        view.setPic(midavel.android.amstory.R.drawable.ic_commit_white);
        view.setFunction(() -> {
            if (getActivity() != null) {
                ((ObstructionumActivity) getActivity()).mExtraFunc.performClick();
            }
        });
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, view);

        // Initial load; later reloads come from refresh, refreshData and a successful postComment.
        loadData(0);
        new SoftKeyboardStateHelper(mContent).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // An empty draft on keyboard close returns both reply targets to 0 and resets the
                // provider's comment; a non-empty draft keeps the target so the reply still goes
                // to the same review.
                if (getActivity() != null && ((CommentProvider) getActivity()).getCurrentComment().isEmpty()) {
                    toUserId = 0;
                    parentId = 0;
                    ((CommentProvider) getActivity()).resetComment();
                }
            }
        });
    }

    /**
     * 处理向下滚动
     */
    private void onScrollDown() {
        // The host is cast to StoryReviewActivity here, so scroll handling needs that activity
        // type; another host type throws ClassCastException.
        if (getActivity() != null) {
            ((StoryReviewActivity) getActivity()).showExtraFunc();
        }
    }

    /**
     * 处理向上滚动
     */
    private void onScrollUp() {
        if (getActivity() != null) {
            ((StoryReviewActivity) getActivity()).hideExtraFunc();
        }
    }

    /**
     * Fetches one page asynchronously on the io scheduler and applies the result on the main
     * thread. Page 0 replaces the list and re-pins the current review, while later pages append.
     */
    private void loadData(int page) {
        NetStoryReviewHandler.getInstance().getMainStoryReviewsByPage(storyId, page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Invalid results and request errors both switch to the error state, whichever
                    // page was requested.
                    if (NetResponseKit.checkResultValid(bean)) {
                        // An empty later page changes nothing and leaves the loaded items in
                        // place; only an empty first page shows the empty state.
                        if (bean.getObj().isEmpty()) {
                            if (page == 0) {
                                mContent.showEmpty();
                                if (getActivity() != null) {
                                    ((ObstructionumActivity) getActivity()).hideExtraFunc();
                                }
                            }
                        } else {
                            if (page == 0) {
                                getAdapter().setData(bean.getObj());
                                // Runs after setData, because setData would otherwise drop the
                                // pinned element inserted at position 0.
                                addIfNeedShowCurrentReview(getAdapter());
                            } else {
                                getAdapter().addData(bean.getObj());
                            }
                            // Lets the recycler know whether more pages remain, which controls
                            // further load-more calls.
                            mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                            if (getActivity() != null) {
                                ((ObstructionumActivity) getActivity()).showExtraFunc();
                            }
                        }
                    } else {
                        mContent.showError();
                    }
                }, e -> {
                    mContent.showError();
                    e.printStackTrace();
                });
    }

    /**
     * Pinning turns refresh off; with no pinned review refresh is turned back on. The pinned
     * review arrives asynchronously after page 0 is shown, and a failure only shows a toast while
     * the list stays as loaded.
     */
    private void addIfNeedShowCurrentReview(StoryReviewAdapter adapter) {
        if (currentReviewId != -1) {
            mContent.getRecyclerView().setRefreshEnabled(false);
            NetStoryReviewHandler.getInstance().getMainReviewById(currentReviewId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            // Insertion at 0 shifts the old items down, so positions 1 and 2 are
                            // rebound. Example: with 5 items after the insert both are rebound;
                            // with 2 items only position 1 is.
                            adapter.addElement(0, bean.getObj());
                            adapter.notifyItemChanged(1);
                            if (adapter.getDataSource().size() >= 3) {
                                adapter.notifyItemChanged(2);
                            }
                            // Scrolls back so the pinned review is visible.
                            mContent.getRecyclerView().getLayoutManager().scrollToPosition(0);
                        } else {
                            ToastUtils.showToast("获取当前评论失败");
                        }
                    }, e -> {
                        ToastUtils.showToast("获取当前评论失败");
                        e.printStackTrace();
                    });
        } else {
            mContent.getRecyclerView().setRefreshEnabled(true);
        }
    }

    /**
     * Lazily creates and caches the adapter; the first call must happen after currentReviewId is
     * read, since the pinned flag is set only once here.
     */
    public StoryReviewAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StoryReviewAdapter(getActivity(), false);
            adapter.setRecItemClick(new RecyclerItemCallback<MainStoryReview, StoryReviewHolder>() {
                // tag: 1 main comment, 2 sub comment, 3 follow, 4 like, 5 delete, 7 audio
                @Override
                public void onItemClick(int position, MainStoryReview model, int tag, StoryReviewHolder holder) {
                    // Tags are adapter constants; a tag not listed here is ignored.
                    switch (tag) {
                        case StoryReviewAdapter.TYPE_MAIN_REVIEW:
                            clickMainReview(model);
                            break;
                        case StoryReviewAdapter.TYPE_SUB_REVIEW:
                            clickSubReview(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_FUNC_FOLLOW:
                            clickFollow(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_FUNC_LIKE:
                            clickLike(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_FUNC_MAIN_DELETE:
                            clickDelete(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_FUNC_PLAY_AUDIO:
                            clickPlayAudio(model);
                            break;

                    }
                }

                // tag: 2 sub comment, 6 share picture
                @Override
                public void onItemLongClick(int position, MainStoryReview model, int tag, StoryReviewHolder holder) {
                    switch (tag) {
                        case StoryReviewAdapter.TYPE_SUB_REVIEW:
                            longClickSubReview(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_FUNC_SHARE:
                            // Renders the comment to a bitmap and hands it to shareWork; returning
                            // null satisfies the Kotlin callback's Unit result.
                            SharePictureKitKt.shareComment(getContext(), getLayoutInflater(), model, bitmap -> {
                                shareWork(bitmap);
                                return null;
                            });
                            break;
                    }
                }
            });
            // Tells the adapter whether position 0 holds a pinned review.
            adapter.setHasCurrentReview(currentReviewId != -1);
        }
        return adapter;
    }

    /**
     * position is the index into the model's sub review list, not an adapter position. Only the
     * author, matched against the stored user id, gets the delete dialog; other users' long clicks
     * do nothing.
     */
    final void longClickSubReview(int position, MainStoryReview model) {
        StoryReviewVo vo = model.getSubReviews().get(position);
        if (vo.getFromUser().getId() == SpUtils.getInstance().getUserId()) {
            getDeleteView().setClickListener(view -> NetStoryReviewHandler.getInstance()
                    .deleteReviewByUser(vo.getStoryReview().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            // The index captured at long-click time is used, and the sub review is
                            // removed only after the server confirms.
                            model.getSubReviews().remove(position);
                            model.setStoryReview(model.getStoryReview());
                            // Uses the position-less update, since the sub review index does not
                            // locate the main item in the adapter.
                            updateCompat(model, StoryReviewAdapter.PayloadType.SUB_COMMENT_STATUS);
                            postReviewChangeEvent();
                            ToastUtils.showToast("删除成功");
                        } else {
                            ToastUtils.showToast("删除失败");
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showToast("删除失败");
                    }));
            // deleteView is non-null here because getDeleteView created it when the listener was
            // set.
            deleteView.show();
        }
    }

    /**
     * Tapping the review that is already playing stops it; tapping any other review stops the
     * current playback first and then starts this one. A model without a review does nothing.
     */
    final void clickPlayAudio(MainStoryReview model) {
        StoryReview storyReview = model.getStoryReview();
        if (storyReview != null) {
            // Objects.equals also handles a null playing path or a null voice url without
            // throwing.
            if (Objects.equals(AudioPlayManager.getInstance().getPlayingPath(), storyReview.getVoiceUrl())) {
                AudioPlayManager.getInstance().stopPlay();
            } else {
                AudioPlayManager.getInstance().stopPlay();
                AudioPlayManager.getInstance().startPlay(getContext(), storyReview.getVoiceUrl(), new IAudioPlayListener() {
                    @Override
                    public void onStart(@Nullable String path) {

                    }

                    @Override
                    public void onStop(@Nullable String path) {

                    }

                    @Override
                    public void onComplete(@Nullable String path) {

                    }
                });
            }
        }
    }


    /**
     * Replying to a main review: parentId is that review's id and toUserId is 0.
     */
    final void clickMainReview(MainStoryReview model) {
        parentId = model.getStoryReview().getId();
        toUserId = 0;
        if (getActivity() != null && getActivity() instanceof CommentProvider) {
            ((CommentProvider) getActivity()).preComment(model.getFromUser().getNickname());
        }
    }

    /**
     * Replying to a sub review attaches to the same main review through its parentId and addresses
     * the sub review's author.
     */
    final void clickSubReview(int position, MainStoryReview model) {
        StoryReviewVo vo = model.getSubReviews().get(position);
        parentId = vo.getStoryReview().getParentId();
        toUserId = vo.getFromUser().getId();
        if (getActivity() != null && getActivity() instanceof CommentProvider) {
            ((CommentProvider) getActivity()).preComment(vo.getFromUser().getNickname());
        }
    }

    /**
     * Only opens the confirmation dialog; the delete request runs when the dialog's click listener
     * fires, and the item at adapter position is removed only on success.
     */
    final void clickDelete(int position, MainStoryReview model) {
        getDeleteView().setClickListener(view -> NetStoryReviewHandler.getInstance()
                .deleteReviewByUser(model.getStoryReview().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        ToastUtils.showToast("删除成功");
                        removeCompat(position);
                        postReviewChangeEvent();
                    } else {
                        ToastUtils.showToast("删除失败");
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("删除失败");
                }));
        deleteView.show();
    }

    /**
     * Toggles the like according to the model's current status; the count changes locally by one
     * only after the server succeeds. Example: 4 likes, not liked, becomes 5 liked; 5 liked
     * becomes 4 not liked.
     */
    final void clickLike(int position, MainStoryReview model) {
        StoryReview storyReview = model.getStoryReview();
        if (!model.isLikeStatus()) {
            NetStoryReviewHandler.getInstance().likeStoryReview(model.getStoryReview().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            storyReview.setLikeCount(storyReview.getLikeCount() + 1);
                            model.setLikeStatus(true);
                            model.setStoryReview(storyReview);
                            updateCompat(model, position, StoryReviewAdapter.PayloadType.LIKE_STATUS);
                            ToastUtils.showToast("点赞成功");
                            postReviewChangeEvent();
                        } else {
                            ToastUtils.showToast("点赞失败");
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showToast("点赞失败");
                    });
        } else {
            NetStoryReviewHandler.getInstance().unLikeStoryReview(model.getStoryReview().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            storyReview.setLikeCount(storyReview.getLikeCount() - 1);
                            model.setLikeStatus(false);
                            model.setStoryReview(storyReview);
                            updateCompat(model, position, StoryReviewAdapter.PayloadType.LIKE_STATUS);
                            ToastUtils.showToast("取消点赞成功");
                            postReviewChangeEvent();
                        } else {
                            ToastUtils.showToast("取消点赞失败");
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showToast("取消点赞失败");
                    });
        }
    }

    /**
     * Statuses 0 and 2 lead to follow and 1 and 3 to unfollow; any other value does nothing.
     */
    final void clickFollow(int position, MainStoryReview model) {
        // follow status: 0 and 2 are not followed yet, 1 and 3 are followed
        switch (model.getFromUser().getStatus()) {
            case 0:
                follow(model, position);
                break;
            case 1:
                unFollow(model, position);
                break;
            case 2:
                follow(model, position);
                break;
            case 3:
                unFollow(model, position);
                break;
            default:
                break;
        }
    }

    /**
     * Shares the bitmap to the chosen target, then logs an analytics event carrying the type name,
     * whichever type was chosen.
     */
    final void shareWork(Bitmap bitmap) {
        ShareBottomView shareBottomView = new ShareBottomView(getContext());
        shareBottomView.setTypeChooseCallback(type -> {
            switch (type) {
                case TYPE_WECHAT:
                    ShareUtil.sharePictureWeChat(bitmap, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.sharePictureWeChat(bitmap, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.sharePictureWeibo(StoryReviewFragment.this.getActivity(), bitmap);
                    break;
            }
            Map<String, String> map = new HashMap<>();
            map.put("shareType", type.name());
            // TAG comes from the base fragment, so the event name depends on it.
            MobclickAgent.onEvent(getContext(), TAG + "_shareComment", map);
        });
        shareBottomView.show();
    }

    /**
     * Lets other screens react to any review, like, follow or comment change.
     */
    private void postReviewChangeEvent() {
        EventBus.getDefault().post(new ReviewChangeEvent());
    }

    /**
     * One dialog is created lazily and reused; each delete action replaces its click listener, so
     * only the latest action runs on confirm.
     */
    private ReviewFunctionDeleteView getDeleteView() {
        if (deleteView == null) {
            deleteView = new ReviewFunctionDeleteView(getContext());
        }
        return deleteView;
    }

    /**
     * Called by the host with the typed text; the current parentId and toUserId decide where the
     * reply goes. On success page 0 is reloaded, which also re-runs the pinned review logic.
     */
    @Override
    public void postComment(String content) {
        NetStoryReviewHandler.getInstance().addSubReview(storyId, parentId, toUserId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        loadData(0);
                        ToastUtils.showToast("评论发布成功");
                        postReviewChangeEvent();
                    } else {
                        ToastUtils.showToast("评论发布失败");
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("评论发布失败");
                });
    }


    /**
     * On success the status goes up by one, 0 to 1 or 2 to 3, matching clickFollow's mapping; the
     * server's own message is shown on an invalid result when available.
     */
    private void follow(MainStoryReview model, int position) {
        UserDisplay user = model.getFromUser();
        NetFollowHandler
                .getInstance()
                .follow(user.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        user.setStatus(user.getStatus() + 1);
                        model.setFromUser(user);
                        updateCompat(model, position, StoryReviewAdapter.PayloadType.FOLLOW_STATUS);
                        postReviewChangeEvent();
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "关注失败"));
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("关注失败");
                });
    }

    /**
     * On success the status goes down by one, 1 to 0 or 3 to 2, mirroring follow.
     */
    private void unFollow(MainStoryReview model, int position) {
        UserDisplay user = model.getFromUser();
        NetFollowHandler
                .getInstance()
                .unfollow(user.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        user.setStatus(user.getStatus() - 1);
                        model.setFromUser(user);
                        updateCompat(model, position, StoryReviewAdapter.PayloadType.FOLLOW_STATUS);
                        postReviewChangeEvent();
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "取消关注失败"));
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("取消关注失败");
                });
    }

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public String getTitle() {
        return "故事心得";
    }

    /**
     * Public entry for the host to reload from the first page.
     */
    public void refreshData() {
        loadData(0);
    }

    /**
     * Removes at the adapter position. An empty list shows the empty state and hides the extra
     * function, and a single remaining item triggers a rebind of position 1.
     */
    private void removeCompat(int position) {
        getAdapter().removeElement(position);
        int size = getAdapter().getDataSource().size();
        if (size == 0) {
            mContent.showEmpty();
            if (getActivity() != null) {
                ((ObstructionumActivity) getActivity()).hideExtraFunc();
            }
        } else if (size == 1) {
            getAdapter().notifyItemChanged(1);
        }
    }

    /**
     * Updates the item at position, and also position 0 when it is the pinned review, since that
     * review then appears twice. Follow changes are copied to every item by the same author: if
     * user 7 wrote items 0, 3 and 5, all three get the new status and are rebound.
     */
    private void updateCompat(MainStoryReview mainStoryReview, int position, StoryReviewAdapter.PayloadType type) {
        getAdapter().updateElement(mainStoryReview, position, type);
        if (mainStoryReview.getStoryReview().getId() == currentReviewId) {
            getAdapter().updateElement(mainStoryReview, 0, type);
        }
        if (type == StoryReviewAdapter.PayloadType.FOLLOW_STATUS) {
            List<MainStoryReview> reviews = getAdapter().getDataSource();
            for (int i = 0, size = reviews.size(); i < size; i++) {
                MainStoryReview item = reviews.get(i);
                if (mainStoryReview.getFromUser().getId() == item.getFromUser().getId()) {
                    item.getFromUser().setStatus(mainStoryReview.getFromUser().getStatus());
                    getAdapter().updateElement(item, i, type);
                }
            }
        }
    }

    /**
     * Same as the other overload but without a position, for sub review changes where the adapter
     * locates the item from the model.
     */
    private void updateCompat(MainStoryReview model, StoryReviewAdapter.PayloadType type) {
        getAdapter().updateElement(model, type);
        if (model.getStoryReview().getId() == currentReviewId) {
            getAdapter().updateElement(model, 0, type);
        }
    }
}
