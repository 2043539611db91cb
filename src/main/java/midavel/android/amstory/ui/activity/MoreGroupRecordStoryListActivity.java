/*
 * Shows a paged list of stories under one fixed second-level tag and opens a tapped story in a
 * multi-role recording screen. initData wires the recycler view, then requests page 0.
 * Pull-to-refresh re-requests page 0 and load-more requests later pages through the same
 * searchTag. A tap checks the story's role list, then its script, before launching the recording
 * activity.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.BookShelfAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.BookShelfItemHolder;
import midavel.android.amstory.net.role.NetStoryRoleHandler;
import midavel.android.amstory.net.script.NetScriptHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

/**
 * 多角色的故事列表页面
 */
public class MoreGroupRecordStoryListActivity extends BaseActivity {

    /**
     * Created lazily by getAdapter(); initRecyclerView() creates it before any network callback
     * writes data into it.
     */
    private BookShelfAdapter adapter;
    public static final int GROUP_RECORD_TAG = 100127;
    /**
     * Page size, and also the multiplier that turns a page index into a record offset.
     */
    private static final int LIMIT = 20;

    @BindView(R.id.moreStoryListTitle)
    TextView moreStoryListTitle;
    @BindView(R.id.funcBack)
    ImageView funcBack;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    @Override
    public void initData(Bundle savedInstanceState) {
        hideScreen();
        // Runs before searchTag(0) because the request callback writes to the adapter and switches
        // mContent between its empty, content and error views.
        initRecyclerView();
        searchTag(0);
        funcBack.setOnClickListener(v -> onBackPressed());
        moreStoryListTitle.setText("合录故事");
    }

    /**
     * Fetches one page at offset page * LIMIT, so page 0 asks for records 0–19 and page 2 for
     * records 40–59. Status 1 counts as success; any other status shows the error view.
     */
    private void searchTag(final int page) {
        NetStoryHandler.getInstance()
                .getStoryIdListBySecondLevelTagIdWithTotalCount(GROUP_RECORD_TAG, page * LIMIT, LIMIT, ((status, bean) -> {
                    if (status == 1) {
                        // A zero total count shows the empty view and returns before any page
                        // state is set.
                        if (bean.getCount() == 0) {
                            mContent.showEmpty();
                            return false;
                        }
                        // Page 0 comes from the first load or a refresh and replaces the list;
                        // later pages from load-more are appended.
                        if (page == 0) {
                            getAdapter().setData(bean.getObj());
                        } else {
                            getAdapter().addData(bean.getObj());
                        }
                        mContent.setVisibility(View.VISIBLE);
                        // Records the page just loaded against the total page count derived from
                        // the server's count and LIMIT.
                        mContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
                        mContent.showContent();
                    } else {
                        mContent.showError();
                    }

                    return false;
                }));

    }

    private int getTotalPage(int count) {
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    private void initRecyclerView() {
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                searchTag(0);
            }

            @Override
            public void onLoadMore(int page) {
                searchTag(page);
            }
        });
        XRecyclerViewStateViewKit.setStateView(context, mContent);
    }

    /**
     * Builds the adapter once and reuses it. Its click handler chains two lookups by story id.
     * Only a role list with more than one entry moves on to the script lookup; a null, empty or
     * single-role list shows the no-roles toast. A non-null script opens GroupRecordActivity as a
     * new recording with the story id, script id and title; a null script shows the script-data
     * error toast.
     */
    public BookShelfAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BookShelfAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<Story, BookShelfItemHolder>() {
                @Override
                public void onItemClick(int position, Story model, int tag, BookShelfItemHolder holder) {
                    NetStoryRoleHandler.getInstance().getStoryRoleListByStoryId(
                            (status, list) -> {
                                if (list != null && list.size() > 1) {
                                    NetScriptHandler.getInstance().getStoryScriptByStoryId((s, t) -> {
                                        if (t != null) {
                                            Router.newIntent(context)
                                                    .to(GroupRecordActivity.class)
                                                    .putInt("story_id", model.getId())
                                                    .putInt("story_script_id", t.getId())
                                                    .putInt("type", GroupRecordActivity.TYPE_NEW)
                                                    .putString(Story.TAG, model.getTitle())
                                                    .launch();
                                        } else {

                                            ToastUtils.showToast("多角色阅读剧本数据错误");
                                        }
                                        return false;
                                    }, model.getId());
                                } else {
                                    ToastUtils.showToast("该故事没有角色");
                                }
                                return false;
                            }, model.getId());
                }
            });
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_story_list;
    }

}
