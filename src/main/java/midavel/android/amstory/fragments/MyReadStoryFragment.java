/*
 * Shows the signed-in user's recorded works in a paged pull-to-refresh list, and lets them play,
 * share, give feedback on or delete each one. initData wires up the list and fetches page 0. Being
 * selected, pulling to refresh and a successful delete also reload page 0, while load-more passes
 * the list's own page number. loadData asks for LIMIT works starting at offset page*LIMIT for the
 * stored user id. It replaces the adapter data on page 0, appends on later pages, then reports the
 * current and total page counts to the list. One lazily built adapter serves the list, loadData
 * and the click callback.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.MPlayerActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MyWorksAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.MyWorksHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.ShareBottomView;
import midavel.android.amstory.view.StoryFeedbackView;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;
import java.util.Locale;

public class MyReadStoryFragment extends BaseFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Page size for both the request offset and the total page count; for example, page 3 requests
     * 10 works from offset 30.
     */
    private static final int LIMIT = 10;

    private MyWorksAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter and listeners are attached before the first request, so its results reach
        // the list being shown.
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Reselecting the fragment reloads from the first page, which replaces any pages already
        // appended.
        loadData(0);
    }

    private void initView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView
                .OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }

            @Override
            public void onLoadMore(int page) {
                // page comes from the list's paging state, which loadData updates through setPage
                // after each success.
                loadData(page);
            }
        });

        // Registers the empty-state text that appears when the first page comes back empty.
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快去录一个小故事吧");
    }


    public MyWorksAdapter getAdapter() {
        // Created only once, so every caller shares the same adapter and data.
        if (adapter == null) {
            adapter = new MyWorksAdapter(getActivity());
            adapter.setRecItemClick(new RecyclerItemCallback<Works, MyWorksHolder>() {
                @Override
                public void onItemClick(int position, Works model, int tag, MyWorksHolder holder) {
                    // tag tells which control was clicked: 0 opens the player with the work as a
                    // Serializable under Works.TAG, 1 opens sharing, 2 opens feedback and 3 asks
                    // to confirm deletion. Other tags are ignored.
                    switch (tag) {
                        case 0:
                            Router.newIntent(getActivity())
                                    .to(MPlayerActivity.class)
                                    .putSerializable(Works.TAG, model)
                                    .launch();
                            break;
                        case 1:
                            funcShare(model);
                            break;
                        case 2:
                            showFeedbackView(model);
                            break;
                        case 3:
                            showDeleteDialog(model);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(int position, Works model, int tag, MyWorksHolder holder) {
                    // A long press on any part of the item goes straight to the delete
                    // confirmation, whatever the tag.
                    showDeleteDialog(model);
                }
            });
        }

        return adapter;
    }

    private void showFeedbackView(Works model) {
        StoryFeedbackView view = new StoryFeedbackView();
        Bundle bundle = new Bundle();
        // The feedback view gets the work's story id, not the work's own id.
        bundle.putInt(StoryFeedbackView.TAG, model.getStoryId());
        view.setArguments(bundle);
        // Shown as a dialog fragment in the child fragment manager, so it is tied to this
        // fragment.
        view.show(getChildFragmentManager(), TAG);
    }

    /**
     * 分享弹框
     */
    private void funcShare(final Works model) {
        ShareBottomView bottomView = new ShareBottomView(getContext());
        bottomView.setTypeChooseCallback(new ShareBottomView.TypeChooseCallback() {
            @Override
            public void onClick(ShareBottomView.Type type) {
                // WeChat chat and Moments share one helper and differ only by the flag, which is
                // true for chat and false for Moments.
                switch (type) {
                    case TYPE_WECHAT:
                        ShareUtil.shareWorkWechat(getContext(), model, true);
                        break;
                    case TYPE_MOMENT:
                        ShareUtil.shareWorkWechat(getContext(), model, false);
                        break;
                    case TYPE_WEIBO:
                        ShareUtil.shareWorkWeibo(getActivity(), model);
                        break;
                    default:
                        break;
                }
            }
        });
        bottomView.show();
    }

    /**
     * 加载数据
     */
    private void loadData(final int page) {
        // Requests one page of works for the user id kept in SpUtils, using offset page*LIMIT and
        // count LIMIT.
        NetWorkHandler.getInstance().getWorksByIdWithTotalCount(SpUtils.getInstance().getUserId(),
                page * LIMIT, LIMIT,
                new BaseCallback() {
                    @Override
                    public boolean result(int status, Object o) {
                        HttpBean data = (HttpBean) o;

                        // Success means status 1 with a non-null body. Otherwise the error view
                        // appears only for the first page, so a failed load-more leaves the loaded
                        // pages visible.
                        if (status == 1 && data != null) {
                            List<Works> list = (List<Works>) data.getObj();
                            if (page == 0) {
                                // An empty first page shows the empty view and skips setData, so
                                // the adapter keeps its earlier contents.
                                if (list.size() == 0) {
                                    mContent.showEmpty();
                                } else {
                                    getAdapter().setData(list);
                                }
                            } else {
                                getAdapter().addData(list);
                            }
                            // Passes the current page and the total page count that DataPageUtil
                            // computes from the server's count and LIMIT, which the list uses for
                            // its next load-more page.
                            mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
                        } else {
                            if (page == 0) {
                                mContent.showError();
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * 删除作品
     */
    private void showDeleteDialog(final Works works) {
        // The dialog belongs to the child fragment manager, and its message ends with the work's
        // story title.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该作品吗？ %s", works.getStoryTitle()))
                .setDangerActionButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the work's own id, which differs from the story id that the
                        // feedback view receives.
                        NetWorkHandler.getInstance().deleteWorks(works.getId(), new BaseCallback() {
                            @Override
                            public boolean result(int status, Object o) {
                                Boolean data = (Boolean) o;
                                // Only status 1 shows the toast and reloads from page 0; otherwise
                                // nothing changes on screen.
                                if (status == 1) {
                                    ToastUtils.showToast("删除成功");
                                    loadData(0);
                                }
                                return false;
                            }
                        });
                    }
                })
                .setNormalActionButton("取消", null)
                .show();
    }


    @Override
    public int getLayoutId() {
        // This layout must contain R.id.content, because the binding requires that view for
        // mContent.
        return R.layout.view_simple_xrecycler_content;
    }

}
