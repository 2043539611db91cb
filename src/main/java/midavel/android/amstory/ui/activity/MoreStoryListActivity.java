/*
 * Shows a paged two-column grid of stories for the source picked by the TYPE extra: one tag, all
 * stories, several tags, the user's likes, new, recommended or most popular stories. initData
 * reads the extras into type, tagId and tagList, builds the recycler view and adapter, and then
 * loads page 0. Pull-to-refresh reloads page 0, and load-more asks for later pages through
 * loadDataWithType. Each search puts page 0 into the adapter with setData, appends later pages
 * with addData, and passes the page and page total to the recycler view.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.adapter.MoreStoryListAdapter;
import midavel.android.amstory.ui.holder.MoreStoryItemHolder;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.RecordDialogPreShowHelper;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class MoreStoryListActivity extends BaseActivity {

    /**
     * Values for the TYPE extra. Each one picks a search in loadData and loadDataWithType, and
     * TYPE_TAG, TYPE_MULTI_TAG and TYPE_COLLECTION also pick the empty-list text; TYPE_COLLECTION
     * also picks the item click handler.
     */
    public static final int TYPE_TAG = 1;// 按标签搜索

    public static final int TYPE_COLLECTION = 2;// 收藏

    public static final int TYPE_NEW_STORY = 3;// 新故事

    public static final int TYPE_RECOMMEND_STORY = 4;// 推荐

    public static final int TYPE_POPULAR_STORY = 5;// 最热门

    public static final int TYPE_MULTI_TAG = 6;

    /**
     * Intent extra keys read in initDataFromIntent and loadData: TAG_ID holds an int, TITLE a
     * string and MULTI_TAG_MARK an integer ArrayList.
     */
    public static final String TYPE = "type";

    public static final String TAG_ID = "tagId";

    public static final String TITLE = "title";

    public static final String MULTI_TAG_MARK = "MULTI_TAG_MARK";

    /**
     * Page size for every request. Methods that take an offset send page * LIMIT, so page 2 starts
     * at item 20, while the Rx-based searches send the page number itself.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentLayout mContent;

    @BindView(midavel.android.amstory.R.id.func_back)
    ImageView funcBack;

    //搜索类型
    private int type;

    /**
     * Set from TAG_ID only in loadData for TYPE_TAG. Above 0 it searches that tag and exactly 0
     * lists all stories; the -1 default for a missing extra loads nothing. loadDataWithType reuses
     * the stored value.
     */
    private int tagId;

    /**
     * Stays null unless the MULTI_TAG_MARK extra is present, and is only passed to the multi-tag
     * search.
     */
    private ArrayList<Integer> tagList;

    //页标题
    @BindView(midavel.android.amstory.R.id.moreStoryListTitle)
    TextView moreStoryListTitle;

    /**
     * Built once by getAdapter; its click handler depends on type at the moment it is created.
     */
    private MoreStoryListAdapter adapter;

    @SuppressLint("CheckResult")
    @Override
    public void initData(Bundle savedInstanceState) {

        hideScreen();

        // Order matters here. type must be read before initRecyclerView, which creates the adapter
        // whose click handler and empty text depend on type, and before loadData chooses a search.
        initDataFromIntent();
        initRecyclerView();
        loadData();

        // Back clicks come through RxBinding and are bound to the DESTROY event, so the
        // subscription ends with the activity.
        RxView.clicks(funcBack)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onBackPressed(), Throwable::printStackTrace);
    }

    private void loadData(){
        // First load, always page 0. A type with no matching case reaches default and closes the
        // screen; this includes 0, which the field keeps when the TYPE extra is missing, and the
        // -1 fallback.
        switch (type){
            case TYPE_COLLECTION:
                searchCollection(0);
                break;
            case TYPE_MULTI_TAG:
                searchMulti(0);
                break;
            case TYPE_NEW_STORY:
                searchNewStory(0);
                break;
            case TYPE_POPULAR_STORY:
                searchMostPopularStory(0);
                break;
            case TYPE_RECOMMEND_STORY:
                searchRecommendStory(0);
                break;
            case TYPE_TAG:
                // tagId is stored here so later refreshes and load-more calls in loadDataWithType
                // use the same tag.
                tagId = getIntent().getIntExtra(TAG_ID, -1);
                if(tagId > 0){
                    searchTag(tagId, 0);
                }else if (tagId == 0){
                    searchAllStory(0);
                }
                break;
                default:
                    finish();
                    break;
        }
    }

    private void initDataFromIntent(){
        // Without a TYPE extra the activity calls finish, but initData still goes on to
        // initRecyclerView and loadData with type left at 0.
        if( getIntent().hasExtra(TYPE)){
            type = getIntent().getIntExtra(TYPE, -1);

            if(getIntent().hasExtra(TITLE)){
                moreStoryListTitle.setText(getIntent().getStringExtra(TITLE));
            }

            if(getIntent().hasExtra(MULTI_TAG_MARK)){
                tagList = getIntent().getIntegerArrayListExtra(MULTI_TAG_MARK);
            }

        }else {
            finish();
        }
    }

    private void searchMulti(int page){
        // Searches by several tags at once. The request runs on the io scheduler and the result is
        // handled on the Android main thread, using RxJava 1 schedulers, unlike the RxJava 2 ones
        // used for the back button.
        NetSearchHandler.getInstance().getStoryByTags(tagList, page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Status 1 marks success. A total count of 0 shows the empty view and leaves
                    // the adapter as it was.
                    if(bean.getStatus() == 1){
                        if(bean.getCount() == 0){
                            mContent.showEmpty();
                            return;
                        }

                        // Page 0 replaces the list, which refresh relies on; later pages append to
                        // it.
                        if(page == 0){
                            getAdapter().setData(bean.getObj());
                        }else{
                            getAdapter().addData(bean.getObj());
                        }

                        mContent.setVisibility(View.VISIBLE);
                        // The recycler view gets the current page and the total page count, which
                        // is derived from the server's item count.
                        mContent.getRecyclerView().setPage(page, getTotalPage(bean.getCount()));
                        mContent.showContent();
                    }else{
                        // A status other than 1 shows the error view, and so does a thrown error
                        // after it is printed.
                        mContent.showError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mContent.showError();
                });
    }

    private void searchMostPopularStory(int page){
        // Same flow as searchMulti, for the most popular free stories.
        NetStoryHandler.getInstance().getMostPopularFreeStoryByPage(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if(bean.getStatus() == 1){
                        if(bean.getCount() == 0){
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

    private void searchRecommendStory(int page){
        // Same flow as searchMulti, for recommended stories.
        NetStoryHandler.getInstance().getRecommendedStoryListByPageV3(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if(bean.getStatus() == 1){
                        if(bean.getCount() == 0){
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

    private void searchNewStory(int page){
        // Uses a callback instead of an Observable and sends an offset, page * LIMIT, rather than
        // the page number. Passing true is the only difference from searchAllStory.
        NetStoryHandler.getInstance().getStoryListByPage(page * LIMIT, LIMIT, true, (status, bean) -> {
            if(status == 1){
                if(bean.getCount() == 0){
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

    private void searchAllStory(int page){
        // Lists every story when tagId is 0. It makes the same request as searchNewStory with the
        // flag set to false.
        NetStoryHandler.getInstance().getStoryListByPage(page * LIMIT, LIMIT, false, (status, bean) -> {
            if(status == 1){
                if(bean.getCount() == 0){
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

    private void searchCollection(int page){
        // Loads the liked stories of the user whose id SpUtils holds, by offset page * LIMIT.
        NetStoryHandler.getInstance().getLikeStoriesWithTotalCount(SpUtils.getInstance().getUserId().intValue(), page * LIMIT, LIMIT, (status, bean) -> {
            if(status == 1){
                // Unlike the other searches, empty is judged by the returned list and only on page
                // 0. An empty later page still goes through addData and setPage.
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

    /**
     *
     * @param tagId 二级标签id
     * @param page
     */
    private void searchTag(int tagId, int page){
        // Fetches the stories under one second-level tag by offset. The total count in the result
        // drives paging.
        NetStoryHandler.getInstance().getStoryIdListBySecondLevelTagIdWithTotalCount(tagId, page * LIMIT, LIMIT, (status, bean) -> {
            if(status == 1){
                if(bean.getCount() == 0){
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

    private int getTotalPage(int count){
        // Page total for a server item count at the fixed LIMIT, worked out by DataPageUtil.
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    private void initRecyclerView(){
        XRecyclerView recyclerView = mContent.getRecyclerView();
        // Two-column grid. Refresh always requests page 0, so setData replaces the list; load-more
        // passes the page number that the recycler view supplies.
        recyclerView.gridLayoutManager(context, 2);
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

        // The empty-state text depends on type: one text for search results, one for the likes
        // list, and setStateView's own defaults for the other types.
        if(type == TYPE_MULTI_TAG || type == TYPE_TAG){
            XRecyclerViewStateViewKit.setStateView(context, mContent, null, "目前还没有符合的故事，搜搜别的吧～");
        }else if(type == TYPE_COLLECTION){
            XRecyclerViewStateViewKit.setStateView(context, mContent, null, "这里空空的哟～快去收藏一个有趣的故事吧");
        }else{
            XRecyclerViewStateViewKit.setStateView(context, mContent, (String)null, null);
        }
    }

    private void loadDataWithType(int page){
        // Same dispatch as loadData but for any page. It has no finish fallback and does not
        // reread tagId, and a type with no matching case does nothing.
        switch (type){
            case TYPE_COLLECTION:
                searchCollection(page);
                break;
            case TYPE_MULTI_TAG:
                searchMulti(page);
                break;
            case TYPE_NEW_STORY:
                searchNewStory(page);
                break;
            case TYPE_POPULAR_STORY:
                searchMostPopularStory(page);
                break;
            case TYPE_RECOMMEND_STORY:
                searchRecommendStory(page);
                break;
            case TYPE_TAG:
                if(tagId > 0){
                    searchTag(tagId, page);
                }else if (tagId == 0){
                    searchAllStory(page);
                }
                break;
        }
    }

    public MoreStoryListAdapter getAdapter(){
        // The adapter is created on the first call and kept. The click handler is fixed at that
        // moment from type, so type has to be set before the first call.
        if(adapter == null){
            adapter = new MoreStoryListAdapter(context);

            if(type == TYPE_COLLECTION){
                adapter.setRecItemClick(new RecyclerItemCallback<Story, MoreStoryItemHolder>() {
                    @Override
                    public void onItemClick(int position, Story model, int tag, MoreStoryItemHolder holder) {
                        // isSet 0 means a single story, opened by its id as a string. Any other
                        // value sends the whole Story to the set screen as a Serializable.
                        if(model.getIsSet() == 0){
                            Router.newIntent(context).to(StoryDetailActivity.class)
                                    .putString("ID", String.valueOf(model.getId()))
                                    .launch();
                        }else{
                            Router.newIntent(context).to(StorySetActivity.class)
                                    .putSerializable(StorySetActivity.TAG, model)
                                    .launch();
                        }
                    }

                    @Override
                    public void onItemLongClick(int position, Story model, int tag, MoreStoryItemHolder holder) {
                        // A long press in the likes list asks whether to remove the like.
                        showDislikeStory(model);
                    }
                });
            }else{
                adapter.setRecItemClick(new RecyclerItemCallback<Story, MoreStoryItemHolder>(){

                    @Override
                    public void onItemClick(int position, Story model, int tag, MoreStoryItemHolder holder) {
                        // tag tells which part of the item was tapped. 0 opens the story or set, 1
                        // starts recording a single story or opens a set, and other values are
                        // ignored.
                        switch (tag){
                            case 0:
                                if(model.getIsSet() == 0){
                                    Router.newIntent(context).to(StoryDetailActivity.class)
                                            .putString("ID", String.valueOf(model.getId()))
                                            .launch();
                                    // This break skips the analytics block, so the event below is
                                    // sent only after a set screen is opened from a tag list.
                                    break;
                                }
                                Router.newIntent(context).to(StorySetActivity.class)
                                        .putSerializable(StorySetActivity.TAG, model)
                                        .launch();

                                if(type == TYPE_TAG){
                                    // An analytics event named TAG plus _toStory, carrying the
                                    // story id and the current tagId as strings.
                                    Map<String, String> value = new HashMap<>();
                                    value.put("storyId", String.valueOf(model.getId()));
                                    value.put("tagId", String.valueOf(tagId));
                                    MobclickAgent.onEvent(context, TAG + "_toStory", value);
                                }
                                break;
                            case 1:
                                if(model.getIsSet() == 0){
                                    routeToRecord(model);
                                }else{
                                    Router.newIntent(context).to(StorySetActivity.class)
                                            .putSerializable(StorySetActivity.TAG, model)
                                            .launch();
                                }
                                break;
                                default:
                                    break;
                        }
                    }
                });
            }
        }

        return adapter;
    }

    /**
     * 弹出取消喜欢对话框
     *
     * @param model
     */
    private void showDislikeStory(Story model) {
        // Asks for confirmation, then asks the server to remove the like. On status 1 with success
        // it reloads page 0 of the likes, which replaces the list and shows the empty view if none
        // remain. The 不了 button has no action.
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage(String.format("要取消喜欢《%s》吗?", model.getTitle()))
                .setDangerActionButton("是的", v -> {
                    NetStoryHandler.getInstance()
                            .dislikeStory(model.getId(), (status, success) -> {
                                if (status == 1 && success) {
                                    ToastUtils.showToast("取消成功");
                                    //刷新页面
                                    searchCollection(0);
                                }
                                return false;
                            });
                }).setNormalActionButton("不了", null)
                .setCancelable(true)
                .show();
    }

    private void routeToRecord(Story model){
        // Maps the key "0" to the current user id. The object's string form goes to the recording
        // screen as the aligns extra. A JSONException from put is printed, and the object is still
        // used.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the pre-record dialog for this story. The recording screen opens only from
        // paySuccess.
        RecordDialogPreShowHelper.showDialog(RecordDialogPreShowHelper.Argument.builder()
                .fm(getSupportFragmentManager())
                .storyId(model.getId())
                .storyTitle(model.getTitle())
                .payCallback(new GoldCheckDialog.PayCallback() {
                    @Override
                    public void paySuccess() {
                        Router.newIntent(context).to(RecordActivity.class)
                                .putSerializable(Story.TAG, model)
                                .putSerializable("aligns", jsonObject.toString())
                                .launch();
                    }

                    @Override
                    public void payFail(int failCode, String msg) {
                        // Fail code 3 shows the message and opens the VIP screen. Every other
                        // code, including -2, only shows the message.
                        if(failCode == 3){
                            ToastUtils.showToast(msg);
                            Router.newIntent(context).to(VIPActivity.class)
                                    .launch();
                        }else if(failCode == -2){
                            ToastUtils.showToast(msg);
                        }else{
                            ToastUtils.showToast(msg);
                        }
                    }
                })
                .vipRouter(v -> Router.newIntent(context).to(VIPActivity.class).launch())
                .build());
    }

    @Override
    public int getLayoutId() {
        // Same layout as MoreWorkListActivity, which binds the same view ids.
        return midavel.android.amstory.R.layout.activity_more_story_list;
    }
}
