/*
 * Lists the original stories of the user id held by SpUtils in a paged list with pull-to-refresh,
 * and gives each item open, share and delete actions. Every load goes through loadData. It fills
 * or extends the adapter, which is built once, and passes the current and total page counts to the
 * recycler view. initData, onSelected, pull-to-refresh and a successful delete all reload page 0.
 * Scrolling to the end asks for the next page.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.OriginalStoryAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.ShareBottomView;

import android.os.Bundle;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.yalantis.ucrop.R;

import java.util.List;
import java.util.Locale;

public class MyOriginalStoryFragment extends BaseObstructionumFragment {

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    /**
     * Page size. loadData turns a page number into a row offset of page * LIMIT, so page 2 starts
     * at row 20. It also uses LIMIT to compute the total page count.
     */
    private static final int LIMIT = 10;

    private OriginalStoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_xrecycler_content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list, adapter and state views must exist before the first load, because its callback
        // writes into them.
        initView();
        loadData(0);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Each call to onSelected fetches the first page again, so the list is rebuilt from the
        // server's current data.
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
            public void onLoadMore(int page) {
                // The recycler view supplies page after loadData has recorded the current and
                // total page counts with setPage.
                loadData(page);
            }
        });

        // Registers the state views that mContent.showEmpty and showError switch to, with this
        // message shown when the user has no stories.
        XRecyclerViewStateViewKit.setStateView(
                getActivity(),
                mContent,
                null,
                "这里空空的哟～快去创作一个自己的小故事吧"
        );
    }

    @Override
    public String getTitle() {
        return "原创故事";
    }

    /**
     * Builds the adapter only on first use and reuses it afterwards, so initView and every
     * loadData result share one instance and the click callback is attached once.
     */
    public OriginalStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OriginalStoryAdapter(getActivity(), true);
            adapter.setRecItemClick(new RecyclerItemCallback<OriginalStory, OriginalStoryHolder>() {
                @Override
                public void onItemClick(int position, OriginalStory model, int tag, OriginalStoryHolder holder) {
                    // tag: 0 opens the detail page, 1 shares, 2 deletes
                    switch (tag) {
                        case OriginalStoryAdapter.NORMAL:
                            // Passes the whole story object to the detail screen as a serializable
                            // extra under Story.TAG.
                            Router.newIntent(getActivity())
                                    .to(StoryDetailActivity.class)
                                    .putSerializable(Story.TAG, model)
                                    .launch();
                            break;
                        case OriginalStoryAdapter.SHARE:
                            shareOriginalStory(model);
                            break;
                        case OriginalStoryAdapter.DELETE:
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

    private void shareOriginalStory(OriginalStory originalStory) {
        ShareBottomView shareBottomView = new ShareBottomView(getActivity());
        // WeChat and Moments share through the same helper and differ only in the boolean flag:
        // true for TYPE_WECHAT, false for TYPE_MOMENT. Any other channel type does nothing.
        shareBottomView.setTypeChooseCallback(shareChannelTye -> {
            switch (shareChannelTye) {
                case TYPE_WECHAT:
                    ShareUtil.shareOriginalWechat(getActivity(), originalStory, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.shareOriginalWechat(getActivity(), originalStory, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.shareOriginalWeibo(getActivity(), originalStory);
                    break;
                default:
                    break;
            }
        });
        shareBottomView.show();
    }

    private void loadData(int page) {
        // Requests LIMIT stories for the stored user id, starting at row page * LIMIT.
        NetOriginalStoryHandler.getInstance().getAllUserStoryByUserIdByPage((status, data) -> {
            // Only status 1 with a non-null body counts as success; every other result takes the
            // failure branch.
            if (status == 1 && data != null) {
                List<OriginalStory> originalStories = data.getObj();
                // Page 0 replaces the adapter's contents, or shows the empty view if it holds no
                // stories. Later pages append to what is already loaded.
                if (page == 0) {
                    if (originalStories.size() == 0) {
                        mContent.showEmpty();
                    } else {
                        getAdapter().setData(originalStories);
                    }
                } else {
                    getAdapter().addData(originalStories);
                }

                mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(data.getCount(), LIMIT));
            } else {
                // A failed later page leaves the loaded rows in place; only a failed first page
                // switches to the error view.
                if (page == 0) {
                    mContent.showError();
                }
            }
            return false;
        }, SpUtils.getInstance().getUserId(), page * LIMIT, LIMIT);
    }

    private void showDeleteDialog(OriginalStory originalStory) {

        // Asks for confirmation with the story title appended to the message. The cancel button
        // has no action.
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setMessage(String.format(Locale.CHINA, "您确定要删除该作品吗？ %s", originalStory.getTitle()))
                .setDangerActionButton("确认", view -> {
                    NetOriginalStoryHandler.getInstance().deleteUserStory(((code, httpBean) -> {
                        // Only code 1 counts as a successful delete. It shows a toast and reloads
                        // page 0 so the removed story drops out of the list; other codes show
                        // nothing.
                        if (code == 1) {
                            ToastUtils.showToast("删除成功");
                            loadData(0);
                        }
                        return false;
                    }), originalStory.getId());
        }).setNormalActionButton("取消", null).show();

    }
}
