/*
 * Shows a paged vertical list of works from one of three sources picked by the TYPE extra: the
 * signed-in user's works, the most popular works, or the works under a tag. The first page is
 * requested inside initDataFromIntent, before the recycler view is set up. Refresh then asks for
 * page 0 and load-more for later pages through loadDataWithType. Each loader replaces the adapter
 * data on page 0, appends on later pages, and passes the page and page total to the recycler view.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.adapter.WorkAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.workTag.NetWorkTagHandler;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreWorkListActivity extends BaseActivity {

    /**
     * Values for the TYPE extra. Each one selects a loader in initDataFromIntent and
     * loadDataWithType.
     */
    public static final int TYPE_MY_STORY = 1;
    public static final int TYPE_HOT_STORY = 2;
    public static final int TYPE_TAG = 3;

    public static final String TYPE = "type";
    public static final String TAG_ID = "tagId";
    public static final String TITLE = "title";
    /**
     * Page size. loadMyWork and getHotWorks send page * LIMIT as an offset, while getTag sends the
     * page number.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    @BindView(midavel.android.amstory.R.id.func_back)
    ImageView funcBack;

    //搜索类型
    private int type;
    /**
     * Tag id from the TAG_ID extra, -1 when the extra is missing. It is set only for TYPE_TAG and
     * reused by getTag on later pages.
     */
    private int id;

    //页标题
    @BindView(midavel.android.amstory.R.id.moreStoryListTitle)
    TextView moreStoryListTitle;

    private WorkAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {

        hideScreen();

        // The first request is already sent here, before initRecyclerView. Whichever of them calls
        // getAdapter first creates the shared adapter.
        initDataFromIntent();
        initRecyclerView();

        funcBack.setOnClickListener(v -> onBackPressed());
    }

    private void initDataFromIntent(){
        if( getIntent().hasExtra(TYPE)){
            type = getIntent().getIntExtra(TYPE, -1);
            // A type with no matching case finishes the activity, but the title below is still set
            // from TITLE.
            switch (type){
                case TYPE_MY_STORY:
                    loadMyWork(0);
                    break;
                case TYPE_HOT_STORY:
                    getHotWorks(0);
                    break;
                case TYPE_TAG:
                    // id is passed to getTag even when the extra is missing and id holds -1.
                    id = getIntent().getIntExtra(TAG_ID, -1);
                    getTag(0);
                    break;
                    default:
                        finish();
                        break;
            }

            if(getIntent().hasExtra(TITLE)){
                moreStoryListTitle.setText(getIntent().getStringExtra(TITLE));
            }
        }else {
            finish();
        }
    }

    private void getTag(int page){
        NetWorkTagHandler.getInstance().getWorkListByWorkTag(id, page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // NetResponseKit.checkResultValid decides success. The result is handled on
                    // the main thread through RxJava 1 schedulers.
                    if(NetResponseKit.checkResultValid(bean)){
                        // The empty view is shown only for an empty first page. An empty later
                        // page still goes through addData and setPage.
                        if(page == 0 && bean.getObj().size() == 0){
                            mContent.showEmpty();
                            return;
                        }

                        if(page == 0){
                            getAdapter().setData(bean.getObj());
                        }else{
                            getAdapter().addData(bean.getObj());
                        }

                        mContent.setVisibility(View.VISIBLE);
                        mContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
                        mContent.showContent();
                    }else{
                        mContent.showError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mContent.showError();
                });
    }

    private void loadMyWork(int page){
        // Requests the works of the user whose id SpUtils holds, by offset page * LIMIT.
        NetWorkHandler.getInstance().getWorksByUserIdWithTotalCount(SpUtils.getInstance().getUserId(),
                page * LIMIT, LIMIT,
                (status, bean) -> {
                    if(status == 1){
                        if(page == 0 && bean.getObj().size() == 0){
                            mContent.showEmpty();
                            return false;
                        }

                        if(page == 0){
                            getAdapter().setData(bean.getObj());
                        }else{
                            getAdapter().addData(bean.getObj());
                        }

                        mContent.setVisibility(View.VISIBLE);
                        mContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
                        mContent.showContent();
                    }else{
                        mContent.showError();
                    }

                    return false;
                });
    }

    private void getHotWorks(int page){
        // Most popular works by offset, handled the same way as loadMyWork.
        NetWorkHandler.getInstance().getMostPopularByPage(page * LIMIT, LIMIT, ((status, bean) -> {
            if(status == 1){
                if(page == 0 && bean.getObj().size() == 0){
                    mContent.showEmpty();
                    return false;
                }

                if(page == 0){
                    getAdapter().setData(bean.getObj());
                }else{
                    getAdapter().addData(bean.getObj());
                }

                mContent.setVisibility(View.VISIBLE);
                mContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
                mContent.showContent();
            }else{
                mContent.showError();
            }

            return false;
        }));
    }

    private int getTotalPage(int count){
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    private void initRecyclerView(){
        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadDataWithType(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadDataWithType(page);
            }
        });

        // Default empty and error views, with no text that depends on type.
        XRecyclerViewStateViewKit.setStateView(context, mContent);
    }

    private void loadDataWithType(int page){
        // No default branch: a type with no matching case does nothing on refresh or load-more.
        switch (type){
            case TYPE_MY_STORY:
                loadMyWork(page);
                break;
            case TYPE_HOT_STORY:
                getHotWorks(page);
                break;
            case TYPE_TAG:
                getTag(page);
                break;
        }
    }

    public WorkAdapter getAdapter(){
        // Created once on demand. Unlike the story list, no item click handler is set here.
        if(adapter == null){
            adapter = new WorkAdapter(context);

        }

        return adapter;
    }

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.activity_more_story_list;
    }
}
