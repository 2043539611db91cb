/*
 * Shows one story set: a cover image, a count label and a paged list of the set's stories, each of
 * which opens a detail screen when tapped. The set comes either as a serialized Story in the
 * intent or as an id string that is fetched first. Both paths store it in album and then request
 * page 0. Each page request goes through loadData, whose callback appends items to the lazily
 * built adapter and tells the list the current and total pages so load-more can continue.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.StorySetAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.holder.AlbumHolder;
import midavel.android.amstory.net.BaseCallback;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StorySetActivity extends BaseActivity {

    public static final String TAG = StorySetActivity.class.getSimpleName();
    private static final String ID = "ID";
    /**
     * Page size sent with each list request, and also used to turn the server's total count into a
     * page total.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.pic_head)
    ImageView mPicHead;
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.list_count)
    TextView mListCount;
    @BindView(R.id.list_content)
    XRecyclerView mListContent;

    private StorySetAdapter adapter;

    /**
     * The set being shown; it must be set before loadData runs, because loadData reads its id.
     */
    private Story album;

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.addLeftClickListener(v -> finish());
        loadIntentData();
        initRecyclerView();
    }

    /**
     * A serialized Story under TAG takes priority over an ID extra; with neither extra nothing is
     * loaded and the list stays empty.
     */
    private void loadIntentData() {
        if (getIntent().hasExtra(TAG)) {
            album = (Story) getIntent().getSerializableExtra(TAG);
            PictureLoadKit.loadImage(context, album.getCoverUrl(), mPicHead);
            loadData(0);
        } else if (getIntent().hasExtra(ID)) {
            String idString = getIntent().getStringExtra(ID);
            // Any string that preCheckDigitsOnly rejects becomes -1 instead of reaching parseInt,
            // so the lookup still runs, but with -1.
            int i = preCheckDigitsOnly(idString) ? Integer.parseInt(idString) : -1;
            NetStoryHandler.getInstance().getStoryById(i)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                                   @Override
                                   public void call(Object o) {
                                       HttpBean<Story> storyHttpBean = (HttpBean<Story>) o;
                                       // On an invalid response album stays null and no page is
                                       // requested; errors from the call are only printed.
                                       if (NetResponseKit.checkResultValid(storyHttpBean)) {
                                           album = storyHttpBean.getObj();
                                           PictureLoadKit.loadImage(context, album.getCoverUrl(), mPicHead);
                                           loadData(0);
                                       }
                                   }
                               }, new Action1() {
                                   @Override
                                   public void call(Object throwable) {
                                       ((Throwable) throwable).printStackTrace();
                                   }
                               }
                    );

        }
    }

    private void loadData(final int page) {

        // The page number is passed as is, together with LIMIT, to fetch that slice of the set's
        // stories.
        NetStoryHandler.getInstance().getStoryListBySetId(album.getId(), page, LIMIT, new BaseCallback<Object>() {
            @Override
            public boolean result(int action, Object obj) {
                HttpBean<List<Story>> data = (HttpBean<List<Story>>) obj;
                if (data != null) {
                    // Items are added only when action is 1, but the count label and page state
                    // below are updated for any non-null response.
                    if (action == 1) {
                        getAdapter().addData(data.getObj());
                    }
                    // The header count is written once, from the first page's total; for example,
                    // a count of 23 shows 故事集(23).
                    if (page == 0) {
                        mListCount.setText(String.format(Locale.CHINA, "故事集(%d)", data.getCount()));
                    }
                    // Keeps the list's page bookkeeping in step, so that its load-more callback
                    // later passes the next page number back into loadData.
                    mListContent.setPage(page, getTotalPage(data.getCount()));
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        mListContent.verticalLayoutManager(context);
        mListContent.setAdapter(getAdapter());
        // Pull-to-refresh is off, so the empty onRefresh below has no effect; only load-more
        // requests further pages.
        mListContent.setRefreshEnabled(false);
        mListContent.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(int page) {
                loadData(page);
            }
        });
    }

    private int getTotalPage(int count) {
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }


    /**
     * Built on first use, so the load callback and initRecyclerView share one instance whichever
     * reaches it first.
     */
    public StorySetAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StorySetAdapter(context);
            adapter.setRecItemClick(new RecyclerItemCallback<Story, AlbumHolder>() {
                @Override
                public void onItemClick(int position, Story model, int tag, AlbumHolder holder) {
                    // Tapping an item opens StoryDetailActivity with that Story serialized under
                    // Story.TAG.
                    Router.newIntent(context)
                            .to(StoryDetailActivity.class)
                            .putSerializable(Story.TAG, model)
                            .launch();
                }
            });
        }
        return adapter;
    }
}
