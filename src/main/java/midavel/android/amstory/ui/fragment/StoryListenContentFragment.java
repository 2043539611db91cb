/*
 * Shows a two-column grid of story works: a fixed block of head elements (section stubs, a my-work
 * entry, a hot-works strip and a latest-works stub), followed by pages of works fetched from
 * NetWorkHandler. initData sets up the grid, the per-position span lookup and the
 * refresh/load-more callbacks, then loads page 0 and the hot works. The adapter is created lazily
 * by getAdapter, which also builds the head elements; a refresh rebuilds them through initHeadView
 * before reloading. Clicking an item looks up its story by id and opens the work detail screen
 * only if the story is found.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.ListenStoryListAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.listenstory.ListenStoryBaseEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryMyWorkEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryNewStoryEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryStubEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryWithCustomEntity;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MoreWorkListActivity;
import midavel.android.amstory.ui.activity.WorkDetailActivity;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class StoryListenContentFragment extends BaseFragment {

    @BindView(R.id.story_listen_content)
    XRecyclerContentLayout mStoryListenContent;
    private ListenStoryListAdapter adapter;
    /**
     * Page size for every paged request, and the divisor used to derive the total page count.
     */
    private static final int LIMIT = 10;

    @Override
    public void initData(Bundle savedInstanceState) {
        XRecyclerView recyclerView = mStoryListenContent.getRecyclerView();
        // Two columns; the span lookup below lets an element take one column or both.
        recyclerView.gridLayoutManager(getContext(), 2);
        recyclerView.setAdapter(getAdapter());

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The span of each position comes from the adapter, so head elements and work cells can
        // have different widths in the same grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getAdapter().getViewSpan(position);
            }
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // initHeadView clears all adapter data first, so rows from earlier pages are
                // dropped before page 0 is appended again; without it a refresh would duplicate
                // rows.
                initHeadView();
                getData(0);
                getHotWorks();
            }

            @Override
            public void onLoadMore(int page) {
                // The page number comes from XRecyclerView, and the results are appended after the
                // rows already shown.
                getData(page);
            }
        });
        // getAdapter was already called above, so the head elements exist before this first page
        // is appended after them.
        getData(0);
        getHotWorks();
    }

    /**
     * Nothing is refetched; the adapter only rebinds its existing rows.
     */
    @Subscribe
    public void handleLogoutEvent(LogoutEvent event) {
        //刷新讲故事列表的子项
        getAdapter().notifyDataSetChanged();
    }


    private void getData(int page) {
        NetWorkHandler.getInstance().getMostPopularByPage(page, LIMIT, (code, bean) -> {
            // On a failed code or a null list nothing is added and setPage is not called, so the
            // page state stays as it was.
            if (code == 1 && bean.getObj() != null) {
                List<ListenStoryBaseEntity> list = new ArrayList<>();
                for (Works works : bean.getObj()) {
                    list.add(new ListenStoryNewStoryEntity(works));
                }
                getAdapter().addData(list);
                // Passes the current page and the total page count derived from the server's
                // count, which the recycler uses to decide whether more pages can load.
                mStoryListenContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
            }
            return false;
        });
    }

    private void getHotWorks() {
        // Uses the same request as page 0 of the list; its result fills the hot-works strip
        // instead of being appended.
        NetWorkHandler.getInstance().getMostPopularByPage(0, LIMIT, (code, bean) -> {
            if (code == 1) {
                // An empty or null list leaves the empty placeholder from initHeadView in place.
                if (bean.getObj() != null && bean.getObj().size() > 0) {
                    ListenStoryWithCustomEntity entity = new ListenStoryWithCustomEntity(6, bean.getObj(), null);
                    // Position 3 counts from the head elements added in initHeadView; reordering
                    // them changes which element this replaces.
                    getAdapter().updateElement(entity, 3);
                }
            }
            return false;
        });
    }

    private int getTotalPage(int count) {
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    public ListenStoryListAdapter getAdapter() {
        // Lazy creation: the first call also builds the head elements, and every later call,
        // including the span lookup, returns this same instance.
        if (adapter == null) {
            adapter = new ListenStoryListAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<ListenStoryBaseEntity, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, ListenStoryBaseEntity model, int tag, RecyclerView.ViewHolder holder) {
                    // The cast assumes the clicked model is a work entity; any other entity type
                    // would throw ClassCastException.
                    Works works = ((ListenStoryNewStoryEntity) model).getWorks();
                    // The story id is stored as a string and parsed here, so a non-numeric id
                    // throws NumberFormatException.
                    NetStoryHandler.getInstance().getStoryById(Integer.valueOf(works.getStoryId()), (code, story) -> {
                        if (code == 1 && story != null) {
                            Router.newIntent(getActivity())
                                    .putSerializable(Works.TAG, works)
                                    .to(WorkDetailActivity.class)
                                    .launch();
                        } else {
                            ToastUtils.showToast("作品对应的故事似乎不存在呢...");
                        }
                        return false;
                    });
                }
            });
            // initHeadView reads the adapter field directly, so it must run after the assignment
            // above.
            initHeadView();
        }
        return adapter;
    }

    /**
     * The order of the addElement calls fixes the head positions; getHotWorks replaces position 3
     * and relies on this order.
     */
    private void initHeadView() {
        adapter.clearData();
        adapter.addElement(new ListenStoryStubEntity("我讲的故事", 0, v ->
                Router.newIntent(getActivity())
                        .to(MoreWorkListActivity.class)
                        .putInt("type", MoreWorkListActivity.TYPE_MY_STORY)
                        .putString("title", "我讲的故事")
                        .launch()));

        adapter.addElement(new ListenStoryMyWorkEntity());

        adapter.addElement(new ListenStoryStubEntity("热门作品", 0, v ->
                Router.newIntent(getActivity())
                        .to(MoreWorkListActivity.class)
                        .putInt("type", MoreWorkListActivity.TYPE_HOT_STORY)
                        .putString("title", "热门作品")
                        .launch()));

        // Empty placeholder at position 3, filled later by getHotWorks.
        adapter.addElement(new ListenStoryWithCustomEntity(6, new ArrayList<>(), null));
        adapter.addElement(new ListenStoryStubEntity("最新作品", 4, null));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_story_listen_content;
    }
}
