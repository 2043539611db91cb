/*
 * Shows a two-column grid that starts with a fixed header section and then lists popular works
 * fetched a page at a time from NetWorkHandler. getAdapter creates the adapter lazily and builds
 * the header once at that point, so initHeadView may only run after the adapter exists. Refreshing
 * rebuilds the header, reloads page 0 and refills the hot-works row. Page results are appended
 * after the header, while hot works replace the empty placeholder at index 3. Tapping a work first
 * checks that its story still exists, then opens the detail screen.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.MoreWorkListActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.WorkDetailActivity;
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
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import org.greenrobot.eventbus.Subscribe;

public class StoryListenContentFragment extends BaseFragment {
    @BindView(R.id.story_listen_content)
    XRecyclerContentLayout mStoryListenContent;

    /**
     * Created lazily by getAdapter; initHeadView reads this field directly, so it depends on
     * getAdapter having run first.
     */
    private ListenStoryListAdapter adapter;
    /**
     * Page size used by both requests and by the total-page calculation.
     */
    private static final int LIMIT =10;

    @Override
    public void initData(Bundle savedInstanceState) {
        XRecyclerView recyclerView = mStoryListenContent.getRecyclerView();

        // Two columns; the span lookup below asks the adapter how many columns each row covers, so
        // header rows can be wider than work items.
        recyclerView.gridLayoutManager(getContext(), 2);
        recyclerView.setAdapter(getAdapter());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getAdapter().getViewSpan(position);
            }
        });

        // initHeadView clears all rows before page 0 is reloaded, so a refresh does not leave the
        // earlier pages duplicated under the new header.
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                initHeadView();
                getData(0);
                getHotWorks();
            }

            @Override
            public void onLoadMore(int page) {
                getData(page);
            }
        });

        // The header already exists here, because setAdapter above called getAdapter, which built
        // it.
        getData(0);
        getHotWorks();

    }

    @Subscribe
    public void handleLogoutEvent(LogoutEvent event) {
        // Rebinds every row without fetching any new data.
        getAdapter().notifyDataSetChanged();
    }

    private void getData(int page) {
        NetWorkHandler.getInstance().getMostPopularByPage(page,LIMIT,
                (status, data) -> {
                    HttpBean<List<Works>> bean = (HttpBean<List<Works>>) data;
                    // Only status 1 with a non-null body is handled; on failure nothing is
                    // appended and the paging state is left unchanged.
                    if (status == 1 && bean.getObj() != null) {
                        List<ListenStoryBaseEntity> elements = new ArrayList<>();
                        for (Works work : bean.getObj()) {
                            elements.add(new ListenStoryNewStoryEntity(work));
                        }
                        getAdapter().addData(elements);
                        // Records the page just loaded and the total page count, derived from the
                        // server's count and LIMIT, so the view knows whether more pages remain.
                        mStoryListenContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
                    }
                    return false;
                });
    }

    private void getHotWorks() {
        NetWorkHandler.getInstance().getMostPopularByPage(0,LIMIT,
                (status, data) -> {
                    HttpBean<List<Works>> bean = (HttpBean<List<Works>>) data;
                    // An empty result is skipped as well, which keeps the empty placeholder in
                    // place.
                    if (status == 1 && bean.getObj() != null && bean.getObj().size() > 0) {
                        ListenStoryBaseEntity element = new ListenStoryWithCustomEntity(6, bean.getObj(), null);
                        // Index 3 is the placeholder row added fourth by initHeadView, so
                        // reordering the header breaks this replacement.
                        getAdapter().updateElement(element, 3);
                    }
                    return false;
                });
    }


    private int getTotalPage(int size) {
        return DataPageUtil.getTotalPage(size, LIMIT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_story_listen_content;
    }

    /**
     * Builds the header only when the adapter is first created; later calls return the same
     * instance.
     */
    public ListenStoryListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ListenStoryListAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<ListenStoryBaseEntity, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, ListenStoryBaseEntity model, int tag, RecyclerView.ViewHolder holder) {
                    // Only work rows are expected to fire this callback, since the model is cast
                    // to ListenStoryNewStoryEntity.
                    Works works =  ((ListenStoryNewStoryEntity) model).getWorks();
                    // Open the work only if its story still exists
                    NetStoryHandler.getInstance().getStoryById(works.getStoryId(),
                            (status, data) -> {
                                Story bean = (Story) data;
                                if (status == 1 &&  bean != null) {
                                    // Passes the whole Works object to the detail screen as a
                                    // Serializable extra under Works.TAG.
                                    Router.newIntent(StoryListenContentFragment.this.getActivity())
                                            .putSerializable(Works.TAG,works)
                                            .to(WorkDetailActivity.class)
                                            .launch();
                                } else {
                                    // Shown when the lookup fails or returns no story.
                                    ToastUtils.showToast("作品对应的故事似乎不存在呢...");
                                }
                                return false;
                            });
                }
            });
            initHeadView();
        }
        return adapter;
    }

    /**
     * Header rows, in order: index 0 stub, 1 my-work entry, 2 hot stub, 3 hot-works placeholder, 4
     * newest stub. Page items follow from index 5.
     */
    private void initHeadView() {
        adapter.clearData();

        // Opens the work list with type 1; the hot stub below uses type 2.
        adapter.addElement(new ListenStoryStubEntity("我讲的故事", 0,
                view -> {
                    Router.newIntent(getActivity())
                            .to(MoreWorkListActivity.class)
                            .putInt("type", 1)
                            .putString("title", "我讲的故事")
                            .launch();
                }));
        adapter.addElement(new ListenStoryMyWorkEntity());
        adapter.addElement(new ListenStoryStubEntity("热门作品", 0,
                view -> Router.newIntent(getActivity())
                        .to(MoreWorkListActivity.class)
                        .putInt("type", 2)
                        .putString("title", "热门作品").launch()));

        adapter.addElement(new ListenStoryWithCustomEntity(6, new ArrayList<>(), null));
        // This stub has no click handler and heads the paged works appended by getData.
        adapter.addElement(new ListenStoryStubEntity("最新作品", 4, null));
    }
}
