/*
 * Shows a paged list of main comments on one work, requested LIMIT at a time, and can pin one
 * chosen review at the top of the list. The adapter is built once by getAdapter(); its click
 * callbacks drive follow, like, reply and delete calls. Each network call runs on the io scheduler
 * and updates the model and adapter on the main thread only after the server reports success.
 * Reply taps store parentId and toUserId, and postComment sends its comment with them. initData
 * must read the arguments before it first calls getAdapter(), because the adapter learns whether a
 * pinned review exists only when it is created.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.review.WorkReviewAdapter;
import midavel.android.amstory.adapter.review.WorkReviewAdapter.PayloadType;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.event.WorkReviewMainSizeChangeEvent;
import midavel.android.amstory.holder.review.WorkReviewHolder;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.review.NetWorkReviewHandler;
import midavel.android.amstory.net.review.bean.MainWorkReview;
import midavel.android.amstory.net.review.bean.UserDisplay;
import midavel.android.amstory.net.review.bean.WorkReview;
import midavel.android.amstory.net.review.bean.WorkReviewVo;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.activity.review.CommentHandler;
import midavel.android.amstory.ui.activity.review.CommentProvider;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.ReviewFunctionDeleteView;
import midavel.android.amstory.view.SoftKeyboardStateHelper;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description: 作品评论Fragment
 */
public class WorkReviewFragment extends BaseObstructionumFragment implements CommentHandler {

    /**
     * Page size sent with every page request and used to work out the total page count.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    private WorkReviewAdapter adapter;
    private int workId;
    /**
     * A value of -1 means no review is pinned. Any other id is fetched after page 0 loads and
     * placed at adapter index 0, and later updates to that review are copied to that row.
     */
    private int currentReviewId = -1;
    ReviewFunctionDeleteView deleteView;
    /**
     * Reply target for postComment. A value of 0/0 posts a top-level comment. A main-review tap
     * sets parentId to that review and toUserId to 0. A sub-review tap sets both fields. Both go
     * back to 0 when the keyboard closes with empty input.
     */
    int parentId, toUserId;


    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These arguments are read before getAdapter() is called below, since the adapter's
        // pinned-review flag is fixed when the adapter is created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            workId = bundle.getInt("work_id");
            currentReviewId = bundle.getInt("current_review_id", -1);
        }
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh loads page 0, which replaces the adapter data instead of appending to
                // it.
                loadData(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadData(page);
            }
        });
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "还没有人评论哦~去做第一个人吧");
        loadData(0);

        SoftKeyboardStateHelper keyboardStateHelper = new SoftKeyboardStateHelper(mContent);
        keyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // The reply target is cleared only when the input is empty, so closing the
                // keyboard on an unfinished draft keeps it. The host activity must implement
                // CommentProvider or this cast throws ClassCastException.
                if (getActivity() != null && ((CommentProvider) getActivity()).getCurrentComment().isEmpty()) {
                    toUserId = parentId = 0;
                    ((CommentProvider) getActivity()).resetComment();
                }
            }
        });

    }

    /**
     * 请求数据
     */
    private void loadData(int page) {
        // Requests the zero-based page `page` of main reviews for workId and handles the result on
        // the main thread.
        NetWorkReviewHandler
                .getInstance()
                .getMainWorkReviewsByPage(workId, page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        if (!bean.getObj().isEmpty()) {
                            // Page 0 replaces the list and then starts the pinned-review fetch.
                            // Later pages are appended.
                            if (page == 0) {
                                getAdapter().setData(bean.getObj());
                                addIfNeedShowCurrentReview(getAdapter());
                            } else {
                                getAdapter().addData(bean.getObj());
                            }
                            // Sends the total page count computed from the server's count and
                            // LIMIT, so the list can tell whether more pages remain.
                            mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(bean
                                    .getCount(), LIMIT));
                        } else if (page == 0) {
                            mContent.showEmpty();
                        } else {
                            // An empty later page is given as both current and total page, so the
                            // list reports nothing beyond it.
                            mContent.getRecyclerView().setPage(page, page);
                        }
                    } else {
                        // Failures on later pages are silent, which keeps the loaded rows on
                        // screen. Only page 0 switches to the error view.
                        if (page == 0) {
                            mContent.showError();
                        }
                    }
                }, e -> {
                    if (page == 0) {
                        mContent.showError();
                    }
                    e.printStackTrace();
                });
    }

    /**
     * Called only after page 0 has replaced the data. With a pinned id it turns off
     * pull-to-refresh and inserts the fetched review at index 0. Without one it turns refresh back
     * on.
     */
    private void addIfNeedShowCurrentReview(WorkReviewAdapter adapter) {
        // 如果有当前评论的Id，就会将其显示在第一层
        if (currentReviewId != -1) {
            // 在显示当前评论的时候不进行刷新
            mContent.getRecyclerView().setRefreshEnabled(false);
            NetWorkReviewHandler
                    .getInstance()
                    .getMainReviewById(currentReviewId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            // 添加到第一个位置
                            adapter.addElement(0, bean.getObj());
                            adapter.notifyItemChanged(1); // 通知更新刚刚添加的头部当前评论
                            // 只有在还有其他评论的时候才通知更新
                            if (adapter.getDataSource().size() >= 3) {
                                adapter.notifyItemChanged(2);
                            }
                            // Scrolls to the top so the pinned review inserted at index 0 is
                            // visible.
                            mContent.getRecyclerView()
                                    .getLayoutManager()
                                    .scrollToPosition(0);
                        } else {
                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "获取当前评论失败"));
                        }
                    }, e -> {
                        ToastUtils.showToast("获取当前评论失败");
                        e.printStackTrace();
                    });
        } else {
            mContent.getRecyclerView()
                    .setRefreshEnabled(true);
        }
    }

    /**
     * 获取适配器
     */
    public WorkReviewAdapter getAdapter() {
        // Created lazily, so initData and every handler share one adapter instance.
        if (adapter == null) {
            adapter = new WorkReviewAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<MainWorkReview, WorkReviewHolder>() {
                @Override
                public void onItemClick(int position, MainWorkReview model, int tag, WorkReviewHolder
                        holder) {
                    switch (tag) {
                        case WorkReviewAdapter.TYPE_FUNC_FOLLOW: // 关注点击
                            UserDisplay userDisplay = model.getFromUser();
                            // Statuses 0 and 2 trigger follow and statuses 1 and 3 trigger
                            // unfollow. Follow adds 1 and unfollow subtracts 1, so the status
                            // moves 0↔1 or 2↔3. Any other value does nothing.
                            switch (userDisplay.getStatus()) {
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
                            }

                            break;
                        case WorkReviewAdapter.TYPE_FUNC_LIKE: // 喜欢处理
                            // The like count and status change only after the server succeeds. For
                            // example, a likeCount of 4 becomes 5 and likeStatus becomes true, and
                            // a failed request leaves both unchanged.
                            WorkReview workReview = model.getWorkReview();
                            if (!model.isLikeStatus()) {
                                NetWorkReviewHandler.getInstance().likeWorkReview(model.getWorkReview()
                                        .getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(bean -> {
                                            if (NetResponseKit.checkResultValid(bean)) {
                                                // 更新喜欢数量并且将喜欢状态设置成true
                                                workReview.setLikeCount(workReview.getLikeCount() + 1);
                                                model.setLikeStatus(true);
                                                model.setWorkReview(workReview);
                                                updateCompat(model, position, PayloadType.LIKE_STATUS);
                                                ToastUtils.showToast("点赞成功");
                                            } else {
                                                ToastUtils.showToast("点赞失败");
                                            }
                                        }, e -> {
                                            e.printStackTrace();
                                            ToastUtils.showToast("点赞失败");
                                        });
                            } else {
                                NetWorkReviewHandler.getInstance().unLikeWorkReview(model.getWorkReview()
                                        .getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(bean -> {
                                            if (NetResponseKit.checkResultValid(bean)) {
                                                // 更新喜欢数量并且将喜欢状态设置成false
                                                workReview.setLikeCount(workReview.getLikeCount() - 1);
                                                model.setLikeStatus(false);
                                                model.setWorkReview(workReview);
                                                updateCompat(model, position, PayloadType.LIKE_STATUS);
                                                ToastUtils.showToast("取消点赞成功");
                                            } else {
                                                ToastUtils.showToast("取消点赞失败");
                                            }
                                        }, e -> {
                                            e.printStackTrace();
                                            ToastUtils.showToast("取消点赞失败");
                                        });
                            }

                            break;
                        case WorkReviewAdapter.TYPE_MAIN_REVIEW: // 评论回复
                            // A reply to a main review takes that review as parent with no target
                            // user. The activity's preComment receives the author's nickname.
                            parentId = model.getWorkReview()
                                    .getId();
                            toUserId = 0;
                            if (getActivity() != null && getActivity() instanceof CommentProvider) {
                                ((CommentProvider) getActivity()).preComment(model.getFromUser()
                                        .getNickname());
                            }
                            break;
                        case WorkReviewAdapter.TYPE_SUB_REVIEW: // 子评论回复
                            // Here position indexes the model's subReviews list. The reply keeps
                            // the sub-review's own parent, so it joins the same thread, and
                            // targets the sub-review's author.
                            WorkReviewVo subReview = model.getSubReviews()
                                    .get(position);
                            parentId = subReview.getWorkReview()
                                    .getParentId();
                            toUserId = subReview.getFromUser()
                                    .getId();
                            if (getActivity() != null && getActivity() instanceof CommentProvider) {
                                ((CommentProvider) getActivity()).preComment(subReview.getFromUser()
                                        .getNickname());
                            }
                            break;
                        case WorkReviewAdapter.TYPE_FUNC_MAIN_DELETE: // 删除
                            // The listener is replaced on each tap, so the single reused delete
                            // view always deletes the review tapped most recently.
                            getDeleteView().setClickListener(v -> NetWorkReviewHandler.getInstance()
                                    .deleteReviewByUser(model.getWorkReview()
                                            .getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bean -> {
                                        if (NetResponseKit.checkResultValid(bean)) {
                                            ToastUtils.showToast("删除成功");
                                            // The row is removed first, then an event carrying the
                                            // work id is posted so subscribers learn that the
                                            // comment count changed.
                                            removeCompat(position);
                                            EventBus.getDefault()
                                                    .post(WorkReviewMainSizeChangeEvent.builder()
                                                            .workId(model.getWorkReview()
                                                                    .getWorkId())
                                                            .build());
                                        } else {
                                            ToastUtils.showToast("删除失败");
                                        }
                                    }, e -> {
                                        e.printStackTrace();
                                        ToastUtils.showToast("删除失败");
                                    }));
                            deleteView.show();
                            break;

                    }
                }

                @Override
                public void onItemLongClick(int position, MainWorkReview t, int tag, WorkReviewHolder
                        holder) {
                    if (tag == WorkReviewAdapter.TYPE_SUB_REVIEW) { // 子评论回复长按事件
                        WorkReviewVo subReview = t.getSubReviews()
                                .get(position);
                        // Long-press delete is offered only when the sub-review's author id equals
                        // the stored user id. For anyone else the long press does nothing.
                        if (subReview.getFromUser()
                                .getId() == SpUtils.getInstance()
                                .getUserId()) {
                            getDeleteView().setClickListener(v -> NetWorkReviewHandler.getInstance()
                                    .deleteReviewByUser(subReview.getWorkReview()
                                            .getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bean -> {
                                        if (NetResponseKit.checkResultValid(bean)) {
                                            // On success the sub-review is removed from the
                                            // model's list and the row is refreshed through the
                                            // position-free updateCompat.
                                            t.getSubReviews()
                                                    .remove(position);
                                            t.setWorkReview(t.getWorkReview());
                                            updateCompat(t, PayloadType.SUB_COMMENT_STATUS);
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
                }
            });
            // The flag is set once, when the adapter is first built.
            adapter.setHasCurrentReview(currentReviewId != -1);
        }
        return adapter;
    }

    /**
     * Created once and shared by the main-review and sub-review delete paths.
     */
    final ReviewFunctionDeleteView getDeleteView() {
        if (deleteView == null) {
            deleteView = new ReviewFunctionDeleteView(getContext());
        }
        return deleteView;
    }

    @Override
    public void postComment(String comment) {
        // Sends parentId and toUserId as the last reply tap or keyboard reset left them.
        NetWorkReviewHandler.getInstance()
                .addReview(workId, parentId, toUserId, comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        // On success page 0 is reloaded, which also pins the current review again.
                        loadData(0);
                        ToastUtils.showToast("评论发布成功");
                        EventBus.getDefault()
                                .post(WorkReviewMainSizeChangeEvent.builder()
                                        .workId(workId)
                                        .build());
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "评论发布失败"));
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("评论发布失败");
                });
    }

    @Override
    public String getTitle() {
        return "作品评论";
    }


    /**
     * The new status is applied only after the server succeeds, and updateCompat then copies it to
     * every row by the same user.
     */
    final void follow(MainWorkReview model, int position) {
        UserDisplay userDisplay = model.getFromUser();
        NetFollowHandler.getInstance()
                .follow(userDisplay.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        // Follow moves the status up by one, for example from 0 to 1 or from 2 to
                        // 3.
                        userDisplay.setStatus(userDisplay.getStatus() + 1);
                        model.setFromUser(userDisplay);
                        updateCompat(model, position, PayloadType.FOLLOW_STATUS);
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "关注失败"));
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("关注失败");
                });
    }

    final void unFollow(MainWorkReview model, int position) {
        UserDisplay userDisplay = model.getFromUser();
        NetFollowHandler.getInstance()
                .unfollow(userDisplay.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        // Unfollow moves the status down by one, for example from 1 to 0 or from 3
                        // to 2.
                        userDisplay.setStatus(userDisplay.getStatus() - 1);
                        model.setFromUser(userDisplay);
                        updateCompat(model, position, PayloadType.FOLLOW_STATUS);
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "取消关注失败"));
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast("取消关注失败");
                });
    }

    /**
     * When the last row is removed, the list shows its empty view and the host's extra functions
     * are hidden. The host must be an ObstructionumActivity for this cast to work.
     */
    final void removeCompat(int position) {
        getAdapter().removeElement(position);
        if (getAdapter().getDataSource()
                .size() == 0) {
            mContent.showEmpty();
            if (getActivity() != null)
                ((ObstructionumActivity) getActivity()).hideExtraFunc();
        }
    }

    /**
     * 更新元素，同时更新显示在第一个位置的当前评论
     */
    final void updateCompat(MainWorkReview model, int position, PayloadType payloadType) {
        // Updates the row at position, then repeats the update at index 0 when this model is the
        // pinned review.
        getAdapter().updateElement(model, position, payloadType);
        // 处理当前评论的更新
        if (model.getWorkReview()
                .getId() == currentReviewId) {
            getAdapter().updateElement(model, 0, payloadType);
        }
        // 同步同一用户的关注状态
        if (payloadType == PayloadType.FOLLOW_STATUS) {
            // Every row whose author id matches, including the row just updated, gets the new
            // follow status. Following a user from one row therefore changes the follow state on
            // all of that user's rows.
            List<MainWorkReview> dataSource = getAdapter().getDataSource();
            for (int i = 0; i < dataSource.size(); i++) {
                MainWorkReview m = dataSource.get(i);
                if (model.getFromUser()
                        .getId() == m.getFromUser()
                        .getId()) {
                    m.getFromUser()
                            .setStatus(model.getFromUser()
                                    .getStatus());
                    getAdapter().updateElement(m, i, payloadType);
                }
            }
        }
    }

    /**
     * @see #updateCompat(MainWorkReview, int, PayloadType)
     */
    final void updateCompat(MainWorkReview model, PayloadType payloadType) {
        // Position-free variant used for sub-comment changes. It copies the update to the pinned
        // row but does not sync follow status.
        getAdapter().updateElement(model, payloadType);
        // 处理当前评论的更新
        if (model.getWorkReview()
                .getId() == currentReviewId) {
            getAdapter().updateElement(model, 0, payloadType);
        }
    }
}
