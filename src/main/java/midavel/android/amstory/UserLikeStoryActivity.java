/*
 * Lists the works a user has liked in a refreshable recycler view, ten per page. The user id comes
 * from the intent, and -1, the value when the extra is absent, skips loading entirely. A refresh
 * requests page 0, which replaces the adapter data or shows the empty state. Load-more appends the
 * next page, and each response reports its total count so the recycler knows how many pages exist.
 * The adapter is created lazily by getAdapter and is shared by the view setup and every load;
 * clicking a work opens it in the player.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.UserLikeStoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.LikeStoryHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

public class UserLikeStoryActivity extends BaseActivity {


    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    @BindView(R.id.title)
    TitleBar mTitle;

    /**
     * Page size, which is also used to turn a page into an offset.
     */
    private static final int LIMIT = 10;
    private UserLikeStoryAdapter adapter;
    private Integer userId;

    private void initView() {
        mTitle.addLeftClickListener(v -> finish());
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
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
        XRecyclerViewStateViewKit.setStateView(context, mContent);
    }

    private void loadData(int page) {
        // The offset is page * LIMIT, so page 2 starts at item 20.
        NetWorkHandler.getInstance().getAgreeWorksListByUserIdWithTotalCount(userId, page * LIMIT, LIMIT, (status, obj) -> {
            HttpBean data = (HttpBean) obj;
            // status 1 means the request succeeded
            if (status == 1 && data != null) {
                List<Works> list = (List<Works>) data.getObj();
                // Page 0 replaces the data or shows the empty state, and later pages append.
                if (page == 0) {
                    if (list.size() == 0) {
                        mContent.showEmpty();
                    } else {
                        getAdapter().setData(list);
                    }
                } else {
                    getAdapter().addData(list);
                }
                // Passing the current page and the total page count lets the recycler decide
                // whether more can be loaded.
                mContent.getRecyclerView().setPage(page, getTotalPage(data.getCount()));
            } else {
                mContent.showError();
            }
            return false;
        });
    }

    private int getTotalPage(int count) {
        // Converts the item count from the response into a page count with the same LIMIT.
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_like_story;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The recycler and its listeners are set up before any load, so the first response has an
        // adapter to fill.
        initView();
        userId = getIntent().getIntExtra("userId", -1);
        String type = getIntent().getStringExtra("type");
        // The type "other" swaps the title text for the one used when viewing another user's
        // likes.
        if (!TextUtils.isEmpty(type) && type.equals("other")) mTitle.setText("他人喜欢");
        if (userId != -1) loadData(0);
    }


    /**
     * Creates the adapter on first use and attaches the click handler to it, so later calls return
     * the same instance.
     */
    public UserLikeStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new UserLikeStoryAdapter(this, 2);
            adapter.setRecItemClick(new RecyclerItemCallback<Works, LikeStoryHolder>() {
                @Override
                public void onItemClick(int position, Works model, int tag, LikeStoryHolder holder) {
                    Router.newIntent(context)
                            .to(MPlayerActivity.class)
                            .putSerializable(Works.TAG, model)
                            .launch();
                }
            });
        }
        return adapter;
    }

}
