/*
 * Shows one user's works as a paged list, and opens the player for a tapped item. initData reads
 * the user id and an adapter type from the intent, builds the list through initView, and loads the
 * first page only when a user id came in. Each load asks NetWorkHandler for LIMIT items starting
 * at page*LIMIT. The callback replaces the adapter data on page 0 and appends it on later pages,
 * then updates the paging state. getAdapter creates the adapter lazily with type, so type has to
 * be read before the first getAdapter call.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.UserLikeStoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.LikeStoryHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;

public class OtherStoryActivity extends BaseActivity {
    /**
     * Page size; for example, page 2 requests items from offset 20, 10 of them.
     */
    private static final int LIMIT = 10;
    public static final String TAG = OtherStoryActivity.class.getSimpleName();
    @BindView(R.id.title)
    TitleBar mTitle;
    private UserLikeStoryAdapter adapter;

    /**
     * Stays -1 when the intent carries no "userId" extra, and then no load is started.
     */
    private Integer userId;

    /**
     * Given to the adapter only when it is created. A later change would not reach an adapter that
     * already exists.
     */
    private int type;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;


    private void initView() {
        mTitle.addLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        XRecyclerView xRecyclerView = mContent.getRecyclerView();
        xRecyclerView.verticalLayoutManager(context);
        // This is the first getAdapter call, so the adapter is built here with the type set just
        // before.
        xRecyclerView.setAdapter(getAdapter());
        xRecyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh requests page 0, which goes down the setData branch and
                // replaces the list instead of appending to it.
                loadData(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadData(page);
            }
        });
        XRecyclerViewStateViewKit.setStateView(context, mContent);
    }

    private void loadData(final int page) {
        // The offset is computed from the requested page, so page numbers from onLoadMore map
        // straight to server offsets.
        NetWorkHandler.getInstance().getWorksByIdWithTotalCount(userId, page * LIMIT, LIMIT, new BaseCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public boolean result(int result, Object value) {
                HttpBean httpBean = (HttpBean) value;
                // Only a result of 1 with a non-null response counts as success; anything else
                // shows the error state.
                if (result == 1 && httpBean != null) {
                    List<Works> data = (List<Works>) httpBean.getObj();
                    if (page == 0) {
                        // An empty first page shows the empty state rather than setting an empty
                        // list.
                        if (data.size() == 0) {
                            mContent.showEmpty();
                        } else {
                            getAdapter().setData(data);
                        }
                    } else {
                        // Pages after the first are appended to what is already in the adapter.
                        getAdapter().addData(data);
                    }
                    // The server's total item count is turned into a page count with the same
                    // LIMIT, then passed with the current page to the recycler view.
                    int totalPage = DataPageUtil.getTotalPage(httpBean.getCount(), LIMIT);
                    mContent.getRecyclerView().setPage(page, totalPage);
                } else {
                    mContent.showError();
                }
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = getIntent().getIntExtra("userId", -1);
        // The key for the type extra is the class's simple name, and the type defaults to 1 when
        // the extra is missing.
        type = getIntent().getIntExtra(TAG, 1);
        // the adapter is created in initView and needs the type
        initView();
        String str = getIntent().getStringExtra("type");
        // TextUtils.isEmpty covers a missing extra as well as an empty string. The title changes
        // only for the exact value "other".
        if (!TextUtils.isEmpty(str) && str.equals("other")) {
            mTitle.setText("他人作品");
        }
        if (userId != -1) {
            loadData(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_story;
    }

    public UserLikeStoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new UserLikeStoryAdapter(context, type);
            adapter.setRecItemClick(new RecyclerItemCallback<Works, LikeStoryHolder>() {
                @Override
                public void onItemClick(int position, Works model, int tag, LikeStoryHolder holder) {
                    // The tapped Works item is passed to MPlayerActivity as a serializable extra
                    // under Works.TAG.
                    Router.newIntent(context).to(MPlayerActivity.class).putSerializable(Works.TAG, model).launch();
                }
            });
        }
        return adapter;
    }
}
