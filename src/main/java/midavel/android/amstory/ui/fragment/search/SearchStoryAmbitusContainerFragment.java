/*
 * Shows story-extension search results split into one tab per extension category. initData first
 * requests the category list and then sets up the ViewPager and TabLayout. When the list arrives,
 * mapList is replaced and the pager adapter is notified, so tabs and pages appear. Each page
 * lazily gets its own XRecyclerView and adapter, stored in pairList at the page's index.
 * searchData runs a paged fuzzy-name query for each created page using the category key at the
 * same index, and item clicks open either a paid extension dialog or the story detail screen.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.adapter.SearchStoryAmbitusAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.data.KeyValuePair;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.holder.SearchStoryAmbitusHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.ambitus.NetStoryAmbitusHandler;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;
import midavel.android.amstory.ui.activity.RelevantActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.VIPActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ToastUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yalantis.ucrop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事延伸搜索结果，每个延伸分类对应一个页签。
 */
public class SearchStoryAmbitusContainerFragment extends BaseObstructionumFragment {
    /**
     * Page size for each query. The request offset is page*LIMIT, so page 2 starts at item 20.
     */
    public static final int LIMIT=10;


    @BindView(midavel.android.amstory.R.id.tab)
    TabLayout tab;
    @BindView(R.id.content)
    ViewPager content;

    private PagerAdapter pagerAdapter;
    /**
     * Category id and title pairs, one per tab. The list is empty until loadData succeeds, so the
     * pager starts with no pages.
     */
    private List<KeyValuePair<Integer,String>> mapList=new ArrayList<>();
    /**
     * One list view and adapter per created page, indexed by page position (null until created).
     * searchData pairs entry i with mapList entry i.
     */
    private List<Pair<XRecyclerView, SearchStoryAmbitusAdapter>> pairList=new ArrayList<>();
    /**
     * Holds the category request so onDestroy can dispose of it. Per-page searches use
     * bindUntilEvent instead.
     */
    private Disposable disposable;

    @Override
    public String getTitle() {
        return "故事延伸";
    }

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.fragment_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The category request starts before the pager exists. Its response handler goes through
        // getPagerAdapter, which creates the adapter on demand, so it works whether or not
        // initViewPager has run yet.
        loadData(); // 获取数据前先打开，不显示任何东西，然后刷新；
        initViewPager();
    }

    private void initViewPager() {
        content.setAdapter(getPagerAdapter());
        // A limit of 5 keeps up to five pages attached on each side of the current one. Pages
        // further away are detached by destroyItem, but their list views stay in pairList.
        content.setOffscreenPageLimit(5);
        // The tab row takes its titles from getPageTitle, so the tabs follow mapList.
        tab.setupWithViewPager(content);
    }

    private PagerAdapter getPagerAdapter() {
        // The adapter is built once and cached, so loadData and initViewPager share the same
        // instance.
        if (pagerAdapter != null) {
            return pagerAdapter;
        }
        pagerAdapter=new PagerAdapter() {

            @Override
            public int getCount() {
                // The page count follows mapList, and after loadData replaces that list,
                // notifyDataSetChanged makes the pager read this count again.
                return mapList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // The first call for a position builds a list view and records it in pairList at
                // that position; later calls reuse it.
                Pair<XRecyclerView, SearchStoryAmbitusAdapter> existing = position < pairList.size() ? pairList.get(position) : null;
                XRecyclerView recyclerView;
                if (existing != null) {
                    recyclerView = existing.first;
                } else {
                    recyclerView = initItem();
                    // initItem appends its new pair at the end of pairList, so it is taken back
                    // off and placed at this position. When pages are created out of order, the
                    // list is padded with null; for example, creating position 2 first on an empty
                    // list gives [null, null, pair].
                    Pair<XRecyclerView, SearchStoryAmbitusAdapter> created = pairList.remove(pairList.size() - 1);
                    while (pairList.size() <= position) {
                        pairList.add(null);
                    }
                    pairList.set(position, created);
                }

                // A reused view was earlier removed from the container by destroyItem, so it can
                // be added again here.
                container.addView(recyclerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                return recyclerView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view. The pair stays in pairList, so the page keeps its loaded
                // data when it is shown again.
                container.removeView((View) object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // The tab title is the category name at the same index.
                return mapList.get(position).value;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view==object;
            }
        };
        return pagerAdapter;
    }

    //主要的初始化功能
    private XRecyclerView initItem() {
        XRecyclerView recyclerView = new XRecyclerView(getContext());
        SearchStoryAmbitusAdapter adapter=new SearchStoryAmbitusAdapter(getContext());
        adapter.setRecItemClick(new RecyclerItemCallback<StoryAmbitus, SearchStoryAmbitusHolder>() {
            @Override
            public void onItemClick(int position, StoryAmbitus model, int tag, SearchStoryAmbitusHolder holder) {
                // Tag 0 opens the extension through the pay dialog, and tag 1 opens the parent
                // story's detail screen using its story id. Any other tag does nothing.
                switch (tag) {
                    case 0:
                        routeToStoryAmbitus(model);
                        break;
                    case 1:
                        Router.newIntent(getActivity())
                                .to(StoryDetailActivity.class)
                                .putString("ID",String .valueOf( model.getStoryid()))
                                .launch();
                        break;
                }
            }
        });
        initRecyclerView(recyclerView,adapter);
        // The pair is appended at the end, and instantiateItem then moves it to its page index.
        pairList.add(Pair.create(recyclerView,adapter));
        return recyclerView;
    }

    private void initRecyclerView(XRecyclerView recyclerView, SearchStoryAmbitusAdapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.verticalLayoutManager(getContext());
    }

    private void loadData() {
        // 获取一级分类的目录
        disposable = NetStoryAmbitusHandler.getInstance().getStoryAmbitusType()
               .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<HttpBean<List<KeyValuePair<Integer, String>>>>() {
                   @Override
                   public void accept(HttpBean<List<KeyValuePair<Integer, String>>> bean) throws Exception {
                       // A failed or empty category response leaves mapList and the pager
                       // unchanged, and errors are only printed.
                       if (NetResponseKit.checkResultValid(bean) && !bean.getObj().isEmpty()) {
                           mapList=bean.getObj();
                           getPagerAdapter().notifyDataSetChanged();
                       }
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       throwable.printStackTrace();
                   }
               });
    }

    public void searchData(String key, final int page) {
        // 关闭软键盘
        SoftKeyboardKit.hide(getActivity());
        // Only pages already created are searched. Null slots for pages not yet built are skipped,
        // and index i picks the category id from mapList.
        for(int i = 0;i< pairList.size(); i++){
            Pair<XRecyclerView, SearchStoryAmbitusAdapter> pair = pairList.get(i);
            if (pair == null) {
                continue;
            }
            innerSearchData(key,page,mapList.get(i).key,pair.first,pair.second);
        }
    }

    @SuppressLint("CheckResult")
    private final void innerSearchData(final String key, final int page, Integer typeId,final XRecyclerView recyclerView, final SearchStoryAmbitusAdapter adapter) {
        // Requests LIMIT items from offset page*LIMIT for this category. The subscription ends
        // when the fragment is destroyed.
        NetStoryAmbitusHandler.getInstance().getStoryAmbitusByFuzzyName(key,typeId,page*LIMIT,LIMIT)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                        if (NetResponseKit.checkResultValid(bean)) {
                            // Page 0 replaces the list, and later pages append to it.
                            if(page==0){
                                adapter.setData(bean.getObj());
                            }else {
                                adapter.addData(bean.getObj());
                            }
                            
                            // The listener is set again on every successful response, so it
                            // captures the latest key. Refresh reruns page 0 and load-more
                            // requests the given page, both through searchData, which queries
                            // every created page.
                            recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
                                @Override
                                public void onRefresh() {
                                    searchData(key,0);
                                }
                                @Override
                                public void onLoadMore(int page) {
                                    searchData(key,page);
                                }
                            });
                            // Tells the list its current page and a total page count derived from
                            // the result count and LIMIT.
                            recyclerView.setPage(page, DataPageUtil.getTotalPage(bean.getCount(),LIMIT));
                        }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void routeToStoryAmbitus(final StoryAmbitus model) {
        // The dialog gets an empty title when the model has none.
        RecordDialogPreShowHelper.showAmbitusDialog(RecordDialogPreShowHelper.Argument.builder()
                .fm(getChildFragmentManager())
                .storyId(model.getId())
                .storyTitle(model.getTitle()==null? "" :model.getTitle())
                .payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        // After payment, the relevant screen opens with the extension's own id,
                        // not the story id that the detail screen uses.
                        Router.newIntent(getActivity())
                                .putString("ID", String .valueOf(model.getId()))
                                .to(RelevantActivity.class)
                                .launch();
                    }

                    @Override
                    public void payFail(int errorCode, String message) {
                        // Every error code shows the returned message as a toast.
                        switch (errorCode) {
                            case 3:
                                ToastUtils.showToast(message);
                                break;
                            case -2:
                                ToastUtils.showToast(message);
                                break;
                            default:
                                ToastUtils.showToast(message);
                        }
                    }
                })
                .vipRouter(view -> Router.newIntent(getActivity()).to(VIPActivity.class).launch())
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes of the category request here, while the per-page searches were already bound to
        // DESTROY.
        disposable.dispose();
    }


    public void setCallback(LoadCallback callback) {
    }
}
