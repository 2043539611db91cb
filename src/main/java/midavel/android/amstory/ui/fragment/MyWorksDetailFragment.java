/*
 * Lists works in pages with pull-to-refresh: the signed-in user's own works, or the works under a
 * story tag when a filter tag id is passed in the arguments. Row clicks are handled by
 * MyWorksItemCallback, which calls back into the fragment to share a work, open its story reviews
 * or confirm deleting it. The first page is loaded on setup and again each time the fragment is
 * selected.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.MyWorksAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.event.UpdateUserInfoEvent;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.ui.activity.review.StoryReviewActivity;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.ShareBottomView;

import android.os.Bundle;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 作品详情
 */
public class MyWorksDetailFragment extends BaseFragment {

    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    private MyWorksAdapter adapter;
    /**
     * A value of 0 means no filter; it is read once in initData from the filter_tag_id argument.
     */
    private int filterTagId;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments the filter stays 0 and the user's own works are listed.
        if (getArguments() != null) {
            filterTagId = getArguments().getInt("filter_tag_id", 0);
        }
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        loadData(0);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }

            @Override
            public void onLoadMore(int offset) {
                loadData(offset);
            }
        });

        // Sets the empty-state message; no custom empty view is passed.
        XRecyclerViewStateViewKit.setStateView(getActivity(),mContent,null,"这里空空的哟～快去录一个小故事吧");
    }

    public MyWorksAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyWorksAdapter(getActivity());
            adapter.setRecItemClick(new MyWorksItemCallback(this));
        }
        return adapter;
    }

    final void routerToStoryReview(Integer storyId) {
        Router.newIntent(getActivity())
                .to(StoryReviewActivity.class)
                .putInt("story_id", storyId)
                .launch();
    }

    /**
     * Opens the share sheet and sends the work to the chosen target; TYPE_WECHAT and TYPE_MOMENT
     * both go through shareWorkWechat, with true for the former and false for the latter.
     */
    final void funcShare(Works work) {
        ShareBottomView shareBottomView = new ShareBottomView(getContext());
        shareBottomView.setTypeChooseCallback(type -> {
            switch (type) {
                case TYPE_WECHAT:
                    ShareUtil.shareWorkWechat(getContext(), work, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.shareWorkWechat(getContext(), work, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.shareWorkWeibo(getActivity(), work);
                    break;
            }
        });
        shareBottomView.show();
    }


    /**
     * The two requests count differently: the user's works take a record offset, so page 2 sends
     * 20 with LIMIT 10, while the tag list is sent the page number itself. Page 0 replaces the
     * list unless it comes back empty; then the empty view is shown and the old rows stay in the
     * adapter. Later pages are appended even when empty. Every valid response updates the pager
     * with the total from the server count.
     */
    private void loadData(final int page) {
        Observable<HttpBean<List<WorksWithTag>>> worksData;
        if (filterTagId == 0) {
            worksData = NetWorkHandler.getInstance()
                    .getWorksById(SpUtils.getInstance().getUserId(), page * LIMIT, LIMIT);


        } else {
            worksData = NetWorkHandler.getInstance()
                    .getWorkListByStoryTag(filterTagId, page, LIMIT);
        }
        worksData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        List<WorksWithTag> data = bean.getObj();
                        if (page == 0) {
                            if (data.size() == 0) {

                                mContent.showEmpty();
                            } else {
                                getAdapter().setData(data);
                            }

                        } else {
                            getAdapter().addData(data);
                        }
                        mContent.getRecyclerView()
                                .setPage(page, DataPageUtil.getTotalPage(bean.getCount(), LIMIT));
                    } else {
                        // A failure on a later page keeps the loaded list and shows nothing.
                        // Thrown errors are printed and handled the same way.
                        if (page == 0) {
                            mContent.showError();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (page == 0) {
                        mContent.showError();
                    }
                });

    }

    /**
     * Asks for confirmation showing the work's title, then deletes on the server. Only result code
     * 1 counts as success; then the row at position is removed and an UpdateUserInfoEvent is
     * posted. The adapter field is used directly, which relies on getAdapter having run in
     * initView.
     */
    final void showDeleteDialog(Works work, int position) {
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该作品吗？ %s", work.getStoryTitle()))
                .setDangerActionButton("确认", v -> {
                    NetWorkHandler.getInstance().deleteWorks(work.getId(), (resultCode, data) -> {
                        if (resultCode == 1) {
                            ToastUtils.showToast("删除成功");
                            adapter.removeElement(position);
                            EventBus.getDefault().post(new UpdateUserInfoEvent());
                        } else {
                            ToastUtils.showToast("删除失败");
                        }
                        return false;
                    });

                })
                .setNormalActionButton("取消", null)
                .show();
    }
}
