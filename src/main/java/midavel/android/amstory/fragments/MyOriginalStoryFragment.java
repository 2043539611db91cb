/*
 * Shows the signed-in user's original stories in a paged pull-to-refresh list, and lets them open,
 * share or delete each one. initData wires up the list and fetches page 0. Being selected, pulling
 * to refresh and a successful delete also reload page 0, while load-more passes the list's own
 * page number. loadData asks the server for LIMIT items starting at offset page*LIMIT for the
 * stored user id. It replaces the adapter data on page 0, appends on later pages, then reports the
 * current and total page counts back to the list. One lazily built adapter is shared by the list,
 * loadData and the item click callback, which routes by tag.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.OriginalStoryDetailActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.OriginalStoryAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.ShareBottomView;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;
import java.util.Locale;

public class MyOriginalStoryFragment extends BaseFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Page size, used both for the request offset and for the total page count; for example, page
     * 2 requests 10 items from offset 20.
     */
    private static final int LIMIT = 10;

    private OriginalStoryAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list gets its adapter and listeners before the first request, so the results land in
        // the list being shown.
        initView();

        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Every selection reloads from the first page, which replaces any pages already loaded.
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
                // The list supplies page itself, based on the page state that loadData last set
                // through setPage.
                loadData(page);
            }
        });

        // Registers the empty-state text that appears when loadData calls showEmpty for an empty
        // first page.
        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent, null, "这里空空的哟～快去创作一个自己的小故事吧");
    }


    public OriginalStoryAdapter getAdapter() {
        // Built only once, so the list, loadData and the click callback all work on the same
        // adapter instance.
        if (adapter == null) {
            adapter = new OriginalStoryAdapter(getActivity(), true);
            adapter.setRecItemClick(new RecyclerItemCallback<OriginalStory, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginalStory model, int tag, OriginalStoryHolder holder) {
                    // tag tells which part of the item was clicked: 0 opens the detail screen with
                    // the story passed as a Serializable under Story.TAG, 1 opens the share sheet
                    // and 2 asks to confirm deletion. Any other tag is ignored.
                    switch (tag) {
                        case 0:
                            Router.newIntent(getActivity())
                                    .to(OriginalStoryDetailActivity.class)
                                    .putSerializable(Story.TAG, model)
                                    .launch();
                            break;
                        case 1:
                            shareOriginalStory(model);
                            break;
                        case 2:
                            showDeleteDialog(model);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        return adapter;
    }

    /**
     * 分享
     */
    private void shareOriginalStory(final OriginalStory data) {
        ShareBottomView bottomView = new ShareBottomView(getActivity());
        bottomView.setTypeChooseCallback(new ShareBottomView.TypeChooseCallback() {
            @Override
            public void onClick(ShareBottomView.Type type) {
                // WeChat chat and Moments use the same helper and differ only in the flag, which
                // is true for chat and false for Moments.
                switch (type) {
                    case TYPE_WECHAT:
                        ShareUtil.shareOriginalWechat(getActivity(), data, true);
                        break;
                    case TYPE_MOMENT:
                        ShareUtil.shareOriginalWechat(getActivity(), data, false);
                        break;
                    case TYPE_WEIBO:
                        ShareUtil.shareOriginalWeibo(getActivity(), data);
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
        // Requests one page of stories for the user id kept in SpUtils, using offset page*LIMIT
        // and count LIMIT.
        NetOriginalStoryHandler.getInstance().getAllUserStoryByUserIdByPage(new BaseCallback() {
            @Override
            public boolean result(int status, Object o) {
                HttpBean data = (HttpBean) o;

                // Success means status 1 with a non-null body. On any other result the error view
                // appears only for the first page, so a failed load-more keeps the pages already
                // shown.
                if (status == 1 && data != null) {
                    List<OriginalStory> list = (List<OriginalStory>) data.getObj();
                    if (page == 0) {
                        // An empty first page shows the empty view and does not call setData, so
                        // the adapter keeps whatever it held before.
                        if (list.size() == 0) {
                            mContent.showEmpty();
                        } else {
                            getAdapter().setData(list);
                        }
                    } else {
                        getAdapter().addData(list);
                    }
                    // Passes the current page and the total page count that DataPageUtil derives
                    // from the server's count and LIMIT; the list uses these for its next
                    // onLoadMore page.
                    mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
                } else {
                    if (page == 0) {
                        mContent.showError();
                    }
                }
                return false;
            }
        }, SpUtils.getInstance().getUserId(), page * LIMIT, LIMIT);
    }

    /**
     * 删除作品
     */
    private void showDeleteDialog(final OriginalStory originalStory) {
        // The dialog lives in this fragment's child fragment manager, and its message ends with
        // the story's title.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该作品吗？ %s", originalStory.getTitle()))
                .setDangerActionButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetOriginalStoryHandler.getInstance().deleteUserStory(new BaseCallback() {
                            @Override
                            public boolean result(int status, Object o) {
                                HttpBean data = (HttpBean) o;
                                // Only status 1 shows the toast and reloads from page 0; any other
                                // result changes nothing on screen.
                                if (status == 1) {
                                    ToastUtils.showToast("删除成功");
                                    loadData(0);
                                }
                                return false;
                            }
                        }, originalStory.getId());
                    }
                })
                .setNormalActionButton("取消", null)
                .show();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the R.id.content view, because the binding requires it for
        // mContent.
        return R.layout.view_simple_xrecycler_content;
    }
}
