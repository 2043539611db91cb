/*
 * Shows the signed-in user's own story reviews in a paged, pull-to-refresh list. From the list the
 * user can like, unlike or delete reviews, delete their own replies, open a review's thread and
 * post a reply. Each action calls NetStoryReviewHandler on the io scheduler, then updates the
 * adapter on the main thread and posts a ReviewChangeEvent on success. The host's extra function
 * area is shown or hidden by scroll direction and by whether any reviews are loaded, so the host
 * activity must be both a MyStoryReviewActivity and an ObstructionumActivity for those casts to
 * succeed. Reply targets parentId and toUserId are shared by the keyboard listener and
 * postComment.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.review.StoryReviewAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.event.ReviewChangeEvent;
import midavel.android.amstory.holder.review.StoryReviewHolder;
import midavel.android.amstory.net.review.NetStoryReviewHandler;
import midavel.android.amstory.net.review.bean.MainStoryReview;
import midavel.android.amstory.net.review.bean.StoryReview;
import midavel.android.amstory.net.review.bean.StoryReviewVo;
import midavel.android.amstory.ui.activity.MyReadStoryActivity;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.activity.review.CommentHandler;
import midavel.android.amstory.ui.activity.review.CommentProvider;
import midavel.android.amstory.ui.activity.review.MyStoryReviewActivity;
import midavel.android.amstory.ui.activity.review.StoryReviewActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.EmptyFunctionView;
import midavel.android.amstory.view.ReviewFunctionDeleteView;
import midavel.android.amstory.view.SoftKeyboardStateHelper;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的－故事心得
 */
public class MyStoryReviewFragment extends BaseObstructionumFragment implements CommentHandler {

    /**
     * Page size sent with every request, and used with the server count to work out the total page
     * count.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Minimum vertical scroll in pixels per callback before the host's extra functions react; set
     * in initData.
     */
    private int mScrollThreshold;
    private StoryReviewAdapter adapter;
    /**
     * Story, parent review and target user sent with a reply by postComment; toUserId and parentId
     * go back to 0 when the keyboard closes with an empty comment.
     */
    private int storyId;
    private int toUserId;
    private int parentId;
    /**
     * Created lazily by getDeleteView and reused, with its click listener replaced on each delete
     * request.
     */
    private ReviewFunctionDeleteView deleteView;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    /**
     * Sets up the list, its scroll and refresh listeners and the empty view, then requests the
     * first page and watches the soft keyboard. Refresh reloads from 0, and load-more forwards the
     * list's page value unchanged to loadData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mScrollThreshold = 30;

        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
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
                // Small moves are ignored so the extra functions do not react to jitter: dy 45
                // counts and dy 12 does not, with positive dy hiding them and negative dy showing
                // them.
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

        // Shown when the first page is empty; its button opens MyReadStoryActivity to start a new
        // note.
        EmptyFunctionView emptyView = new EmptyFunctionView(getActivity());
        emptyView.setFunctionMessage("写笔记");
        emptyView.setMsg("写下第一篇笔记吧~");
        emptyView.setPic(midavel.android.amstory.R.drawable.ic_commit_white);
        emptyView.setFunction(() -> Router.newIntent(getActivity())
                .to(MyReadStoryActivity.class).launch());
        XRecyclerViewStateViewKit.setStateView(getActivity(),mContent,emptyView);

        loadData(0);
        new SoftKeyboardStateHelper(mContent).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {

            }

            @Override
            public void onSoftKeyboardClosed() {

                // Closing the keyboard with nothing typed drops any reply target, so the next
                // comment is no longer aimed at the earlier parent and user.
                if (getActivity() != null) {
                    CommentProvider provider = ((CommentProvider) getActivity());
                    if (provider.getCurrentComment().isEmpty()) {
                        toUserId = 0;
                        parentId = 0;
                        provider.resetComment();
                    }
                }

            }
        });

    }

    /**
     * Both scroll handlers do nothing once the fragment is detached; otherwise the host must be a
     * MyStoryReviewActivity or the cast throws.
     */
    private void onScrollDown() {
        if (getActivity() != null) {
            ((MyStoryReviewActivity) getActivity()).showExtraFunc();
        }
    }

    private void onScrollUp() {
        if (getActivity() != null) {
            ((MyStoryReviewActivity) getActivity()).hideExtraFunc();
        }
    }

    /**
     * Fetches up to LIMIT main reviews starting at offset; 0 replaces the adapter data and any
     * other value appends. An empty first page shows the empty view and hides the host's extras,
     * while an empty later page changes nothing. A non-empty result updates the pager with the
     * total pages from the server count and shows the host's extras. An invalid response or a
     * thrown error shows the error state.
     */
    private void loadData(int offset) {
        NetStoryReviewHandler.getInstance()
                .getSelfMainReview(offset, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        List<MainStoryReview> data = bean.getObj();
                        if (data.isEmpty()) {
                            if (offset == 0) {
                                mContent.showEmpty();
                                if (getActivity() != null) {
                                    ((ObstructionumActivity) getActivity()).hideExtraFunc();
                                }
                            }
                        } else {
                            if (offset == 0) {
                                getAdapter().setData(data);
                            } else {
                                getAdapter().addData(data);
                            }
                            mContent.getRecyclerView()
                                    .setPage(offset, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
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
     * Builds the adapter once and routes item clicks by tag to toggling the like, deleting a main
     * review, or opening the review thread; a long press acts only on a reply row, and any other
     * tag is ignored.
     */
    public StoryReviewAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StoryReviewAdapter(getActivity(), true);
            adapter.setRecItemClick(new RecyclerItemCallback<MainStoryReview, StoryReviewHolder>() {
                @Override
                public void onItemClick(int position, MainStoryReview model, int tag, StoryReviewHolder holder) {
                    switch (tag) {
                        case StoryReviewAdapter.TYPE_FUNC_LIKE:
                            clickLike(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_FUNC_MAIN_DELETE:
                            clickDelete(position, model);
                            break;
                        case StoryReviewAdapter.TYPE_MAIN_CONTENT:
                            clickMainReview(model);
                            break;
                    }
                }

                @Override
                public void onItemLongClick(int position, MainStoryReview model, int tag, StoryReviewHolder holder) {
                    if (tag == StoryReviewAdapter.TYPE_SUB_REVIEW) {
                        longClickSubReview(position, model);
                    }
                }
            });
        }
        return adapter;
    }

    /**
     * Here position indexes the review's reply list, not the adapter. The delete view is offered
     * only when the reply's author matches the stored user id; for anyone else a long press does
     * nothing. A successful delete removes the reply locally and refreshes the parent row with a
     * reply-status payload.
     */
    private void longClickSubReview(int position, MainStoryReview review) {
        StoryReviewVo vo = review.getSubReviews().get(position);
        if (vo.getFromUser().getId() == SpUtils.getInstance().getUserId()) {
            getDeleteView().setClickListener(v -> NetStoryReviewHandler.getInstance()
                    .deleteReviewByUser(vo.getStoryReview().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            review.getSubReviews().remove(position);
                            review.setStoryReview(review.getStoryReview());
                            updateCompat(review, StoryReviewAdapter.PayloadType.SUB_COMMENT_STATUS);
                            postReviewChangeEvent();
                            ToastUtils.showToast("删除成功");


                        } else {
                            ToastUtils.showToast("删除失败");
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showToast("删除失败");
                    }));
            deleteView.show();
        }
    }

    /**
     * Arms the shared delete view for this main review and shows it; the request runs only when
     * its button is clicked. On success the row goes through removeCompat, which handles a list
     * left empty.
     */
    private void clickDelete(int position, MainStoryReview model) {
        getDeleteView().setClickListener(v -> NetStoryReviewHandler.getInstance()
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
     * Sends like or unlike depending on the current like status. Only on a valid response does it
     * adjust the local count by one, e.g. 4 becomes 5 on like or 3 on unlike, flip the status and
     * redraw just the like part of the row. A failure leaves the row unchanged and shows a toast.
     */
    private void clickLike(int position, MainStoryReview review) {
        StoryReview storyReview = review.getStoryReview();
        if (!review.isLikeStatus()) {
            NetStoryReviewHandler.getInstance().likeStoryReview(review.getStoryReview().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            storyReview.setLikeCount(storyReview.getLikeCount() + 1);
                            review.setLikeStatus(true);
                            review.setStoryReview(storyReview);
                            updateCompat(review, position, StoryReviewAdapter.PayloadType.LIKE_STATUS);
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
            NetStoryReviewHandler.getInstance().unLikeStoryReview(review.getStoryReview().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            storyReview.setLikeCount(storyReview.getLikeCount() - 1);
                            review.setLikeStatus(false);
                            review.setStoryReview(storyReview);
                            updateCompat(review, position, StoryReviewAdapter.PayloadType.LIKE_STATUS);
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
     * Opens the review page for this review's story, passing the review id to focus on; a row with
     * no StoryReview does nothing.
     */
    private void clickMainReview(MainStoryReview model) {
        StoryReview storyReview = model.getStoryReview();
        if (storyReview == null) {
            return;
        }
        Router.newIntent(getActivity())
                .putInt("story_id", storyReview.getStoryId())
                .putInt("current_review_id", storyReview.getId())
                .to(StoryReviewActivity.class)
                .launch();
    }

    /**
     * Posted after each successful like, unlike, review delete, reply delete and reply post, for
     * any subscriber to ReviewChangeEvent.
     */
    private void postReviewChangeEvent() {
        EventBus.getDefault().post(new ReviewChangeEvent());
    }

    private ReviewFunctionDeleteView getDeleteView() {
        if (deleteView == null) {
            deleteView = new ReviewFunctionDeleteView(getContext());
        }
        return deleteView;
    }

    @Override
    public String getTitle() {
        return "故事心得";
    }

    /**
     * Sends a reply under parentId to toUserId for storyId. On success the whole list is reloaded
     * from offset 0 rather than patched, so the new reply appears with server data.
     */
    @Override
    public void postComment(String comment) {
        NetStoryReviewHandler.getInstance()
                .addSubReview(storyId, parentId, toUserId, comment)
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
     * Removes the row, then shows the empty state and hides the host's extras if it was the last
     * one. With exactly one row left, adapter position 1 is also redrawn.
     */
    private void removeCompat(int position) {
        getAdapter().removeElement(position);
        int listSize = getAdapter().getDataSource().size();
        if (listSize == 0) {
            mContent.showEmpty();
            if (getActivity() != null) {
                ((ObstructionumActivity) getActivity()).hideExtraFunc();
            }
        } else if (listSize == 1) {
            getAdapter().notifyItemChanged(1);
        }
    }

    /**
     * Applies a payload update at a position. For FOLLOW_STATUS the new follow status is also
     * copied to every loaded review by the same author, and each of those rows is redrawn, so one
     * person never shows two different states.
     */
    private void updateCompat(MainStoryReview data, int position, StoryReviewAdapter.PayloadType type) {
        getAdapter().updateElement(data, position, type);
        if (type == StoryReviewAdapter.PayloadType.FOLLOW_STATUS) {
            List<MainStoryReview> list = getAdapter().getDataSource();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MainStoryReview mainStoryReview = list.get(i);
                if (data.getFromUser().getId() == mainStoryReview.getFromUser().getId()) {
                    mainStoryReview.getFromUser().setStatus(data.getFromUser().getStatus());
                    getAdapter().updateElement(mainStoryReview, i, type);
                }
            }
        }
    }

    /**
     * Same update without a position, used after a reply is deleted, where only the review object
     * is at hand.
     */
    private void updateCompat(MainStoryReview data, StoryReviewAdapter.PayloadType type) {
        getAdapter().updateElement(data, type);

    }
}
