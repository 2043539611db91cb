/*
 * Activity that shows a paged list of stories, taking one of six data sources from the launching
 * Intent's "type" extra. initData reads the extras, builds the recycler view and its lazily
 * created adapter, then loads page 0; later refresh and load-more events go through
 * loadDataWithType with a page number. Each search method queries a network handler and then
 * updates the shared adapter and content layout. On status 1 with results it replaces the list for
 * page 0 or appends for later pages, records the page and total page count, and shows the content;
 * otherwise it shows the empty or error view. The type must be read before the recycler view and
 * adapter are built, because the empty-state text and the long-press unlike dialog of the
 * collection mode depend on it.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.StoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.holder.StoryHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.search.NetSearchHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//故事更多列表页
public class MoreStoryListActivity extends BaseActivity {
    /**
     * Values of the "type" Intent extra; loadData and loadDataWithType switch on them to pick the
     * request.
     */
    public static final int TYPE_TAG = 1;               //故事列表（某个标签下的故事类型）/单个标签下的故事列表
    public static final int TYPE_COLLECTION = 2;        //收藏的故事
    public static final int TYPE_NEW_STORY = 3;         //最新故事
    public static final int TYPE_RECOMMEND_STORY = 4;   //为你推荐的故事（猜你喜欢）
    public static final int TYPE_POPULAR_STORY = 5;     //热度故事（热门故事）

    /**
     * Also used to turn a page number into a record offset, so page 2 starts at offset 20 in the
     * methods that multiply.
     */
    private static final int LIMIT = 10;    //每次查询返回故事的最大数量
    /**
     * Created on first use by getAdapter; every search method writes into this single instance.
     */
    private StoryAdapter adapter;
    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    @BindView(R.id.title)
    TitleBar mTitle;
    /**
     * Set only in loadData from the "tagId" extra, defaulting to -1. A positive id loads one tag
     * and 0 loads all stories. Any other value loads nothing, in loadData and in later refreshes
     * alike.
     */
    private int tagId;

    /**
     * Stays 0 when the "type" extra is absent, which falls to the default branch of loadData.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_story_list;
    }

    /**
     * Order matters here: initDataFromIntent must set type before initRecyclerView, because
     * getAdapter and the empty-state text read it; loading comes last so the adapter already
     * exists.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initDataFromIntent();
        initRecyclerView();
        loadData();

        mTitle.addLeftClickListener(v -> onBackPressed());
    }

    /**
     * Initial page-0 load. It also reads tagId, which loadDataWithType later reuses, so this must
     * run before any refresh or load-more.
     */
    private void loadData() {
        switch (type) {
            case TYPE_TAG:
                tagId = getIntent().getIntExtra("tagId", -1);
                if (tagId > 0) {
                    searchTag(tagId, 0);
                } else if (tagId == 0) {
                    searchAllStory(0);
                }
                break;
            case TYPE_COLLECTION:
                searchCollection(0);
                break;
            case TYPE_NEW_STORY:
                searchNewStory(0);
                break;
            case TYPE_RECOMMEND_STORY:
                searchRecommendStory(0);
                break;
            case TYPE_POPULAR_STORY:
                searchMostPopularStory(0);
                break;
            // Both the constant and tagList are declared further down; tagList comes from the
            // MULTI_TAG_MARK extra.
            case TYPE_MULTI_TAG:
                searchMulti(0);
                break;
            default:
                // An unknown or missing type closes the screen.
                finish();
        }
    }

    /**
     * The title and tag list are read only when a "type" extra exists. Without it the activity
     * finishes, but initData still goes on with type 0 until loadData also calls finish.
     */
    private void initDataFromIntent() {
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
            if (getIntent().hasExtra("title")) {
                mTitle.setText(getIntent().getStringExtra("title"));
            }
            if (getIntent().hasExtra(MULTI_TAG_MARK))
                tagList = getIntent().getIntegerArrayListExtra(MULTI_TAG_MARK);
        } else {
            finish();
        }
    }

    /**
     * Tag ids for multi-tag mode, filled from the MULTI_TAG_MARK extra; it stays null if that
     * extra is absent.
     */
    private ArrayList<Integer> tagList;
    /**
     * Intent extra key under which the integer list of tag ids is passed.
     */
    public static final String MULTI_TAG_MARK = "MULTI_TAG_MARK";
    public static final int TYPE_MULTI_TAG = 6; //多标签查询

    /**
     * Uses an Rx request: it runs on the io scheduler and the result is delivered on the main
     * thread, so the view calls inside the subscriber stay on the UI thread. The page number is
     * passed as is, not multiplied by LIMIT.
     */
    private void searchMulti(final int page) {
        NetSearchHandler.getInstance()
                .getStoryByTags(tagList, page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            // The subscriber receives an untyped object, so it is cast to the
                            // expected response type.
                            HttpBean<ArrayList<Story>> listHttpBean = (HttpBean<ArrayList<Story>>) o;
                            if (listHttpBean.getStatus() == 1) {
                                // A total count of 0 means no results at all, so the empty view is
                                // shown instead of a list.
                                if (listHttpBean.getCount() == 0) {
                                    mContent.showEmpty();
                                } else {
                                    // Page 0 replaces the list, which is what a pull-to-refresh
                                    // needs; later pages append to it.
                                    if (page == 0) {
                                        getAdapter().setData(listHttpBean.getObj());
                                    } else {
                                        getAdapter().addData(listHttpBean.getObj());
                                    }
                                    mContent.setVisibility(View.VISIBLE);
                                    // The current page and the total page count derived from the
                                    // server's count are passed to the recycler so it can track
                                    // load-more state.
                                    mContent.getRecyclerView().setPage(page, getTotalPage(listHttpBean.getCount()));
                                    mContent.showContent();
                                }
                            } else {
                                mContent.showError();
                            }
                        },
                        throwable -> {
                            // Failures are logged and the error view is shown.
                            throwable.printStackTrace();
                            mContent.showError();
                        }
                );
    }


    /**
     * Shows the loading view only for the first page, so a load-more keeps the existing list
     * visible. The page number goes to the request unmultiplied.
     */
    private void searchMostPopularStory(final int page) {
        if (page == 0) {
            mContent.showLoading();
        }

        NetStoryHandler
                .getInstance()
                .getMostPopularStoryByPage(page, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            HttpBean<ArrayList<Story>> listHttpBean = (HttpBean<ArrayList<Story>>) o;
                            if (listHttpBean.getStatus() == 1) {
                                if (listHttpBean.getCount() == 0) {
                                    mContent.showEmpty();
                                } else {
                                    if (page == 0) {
                                        getAdapter().setData(listHttpBean.getObj());
                                    } else {
                                        getAdapter().addData(listHttpBean.getObj());
                                    }
                                    mContent.setVisibility(View.VISIBLE);
                                    mContent.getRecyclerView().setPage(page, getTotalPage(listHttpBean.getCount()));
                                    mContent.showContent();
                                }
                            } else {
                                mContent.showError();
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            mContent.showError();
                        }
                );
    }

    private void searchRecommendStory(final int page) {
        if (page == 0) {
            mContent.showLoading();
        }

        // Unlike the popular request, the offset here is page times LIMIT, for example page 3
        // becomes offset 30.
        NetStoryHandler
                .getInstance()
                .getRecommendedStoryListByPage(page * LIMIT, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            HttpBean<ArrayList<Story>> listHttpBean = (HttpBean<ArrayList<Story>>) o;
                            if (listHttpBean.getStatus() == 1) {
                                if (listHttpBean.getCount() == 0) {
                                    mContent.showEmpty();
                                } else {
                                    if (page == 0) {
                                        getAdapter().setData(listHttpBean.getObj());
                                    } else {
                                        getAdapter().addData(listHttpBean.getObj());
                                    }
                                    mContent.setVisibility(View.VISIBLE);
                                    mContent.getRecyclerView().setPage(page, getTotalPage(listHttpBean.getCount()));
                                    mContent.showContent();
                                }
                            } else {
                                mContent.showError();
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            mContent.showError();
                        }
                );
    }

    /**
     * Uses a callback instead of Rx: the handler passes the status separately from the response
     * body. The true flag is the only difference from searchAllStory.
     */
    private void searchNewStory(final int page) {
        if (page == 0) {
            mContent.showLoading();
        }
        NetStoryHandler.getInstance().getStoryListByPage(page * LIMIT, LIMIT, true, (status, o) -> {
            HttpBean<ArrayList<Story>> data = (HttpBean<ArrayList<Story>>) o;
            if (status == 1) {
                if (data.getCount() == 0) {
                    mContent.showEmpty();
                } else {
                    if (page == 0) {
                        getAdapter().setData(data.getObj());
                    } else {
                        getAdapter().addData(data.getObj());
                    }
                    mContent.setVisibility(View.VISIBLE);
                    mContent.getRecyclerView().setPage(page, getTotalPage(data.getCount()));
                    mContent.showContent();
                }
            } else {
                mContent.showError();
            }
            // Every callback in this class returns false after handling the response.
            return false;
        });
    }

    /**
     * Used for TYPE_TAG when the tag id is 0. It makes the same request as searchNewStory but with
     * the flag set to false.
     */
    private void searchAllStory(final int page) {
        if (page == 0) {
            mContent.showLoading();
        }
        NetStoryHandler.getInstance().getStoryListByPage(page * LIMIT, LIMIT, false, (status, o) -> {
            HttpBean<ArrayList<Story>> data = (HttpBean<ArrayList<Story>>) o;
            if (status == 1) {
                if (data.getCount() == 0) {
                    mContent.showEmpty();
                } else {
                    if (page == 0) {
                        getAdapter().setData(data.getObj());
                    } else {
                        getAdapter().addData(data.getObj());
                    }
                    mContent.setVisibility(View.VISIBLE);
                    mContent.getRecyclerView().setPage(page, getTotalPage(data.getCount()));
                    mContent.showContent();
                }
            } else {
                mContent.showError();
            }
            return false;
        });
    }

    /**
     * Loads the liked stories of the user id stored in SpUtils, using page times LIMIT as the
     * offset.
     */
    private void searchCollection(final int page) {
        if (page == 0) {
            mContent.showLoading();
        }
        NetStoryHandler.getInstance().getLikeStoriesWithTotalCount(SpUtils.getInstance().getUserId(), page * LIMIT, LIMIT, (status, o) -> {
            HttpBean<ArrayList<Story>> data = (HttpBean<ArrayList<Story>>) o;
            if (status == 1) {
                // Unlike the other loaders, emptiness is judged by the returned list size and only
                // on page 0. An empty later page therefore takes the content branch and appends
                // nothing.
                if (page == 0 && data.getObj().size() == 0) {
                    mContent.showEmpty();
                } else {
                    if (page == 0) {
                        getAdapter().setData(data.getObj());
                    } else {
                        getAdapter().addData(data.getObj());
                    }
                    mContent.setVisibility(View.VISIBLE);
                    mContent.getRecyclerView().setPage(page, getTotalPage(data.getCount()));
                    mContent.showContent();
                }
            } else {
                mContent.showError();
            }
            return false;
        });
    }

    /**
     * The tagId parameter shadows the field. Callers pass the field's value.
     */
    private void searchTag(int tagId, final int page) {
        if (page == 0) {
            mContent.showLoading();
        }
        NetStoryHandler.getInstance().getStoryIdListBySecondLevelTagIdWithTotalCount(tagId, page * LIMIT, LIMIT, (status, o) -> {
            HttpBean<ArrayList<Story>> data = (HttpBean<ArrayList<Story>>) o;
            if (status == 1) {
                if (data.getCount() == 0) {
                    mContent.showEmpty();
                } else {
                    if (page == 0) {
                        getAdapter().setData(data.getObj());
                    } else {
                        getAdapter().addData(data.getObj());
                    }
                    mContent.setVisibility(View.VISIBLE);
                    mContent.getRecyclerView().setPage(page, getTotalPage(data.getCount()));
                    mContent.showContent();
                }
            } else {
                mContent.showError();
            }
            return false;
        });
    }

    /**
     * Converts the server's total item count into a page count for a page size of LIMIT, through
     * DataPageUtil.
     */
    private int getTotalPage(int count) {
        return DataPageUtil.getTotalPage(count, LIMIT);
    }

    /**
     * Wires refresh to page 0 and load-more to the page the recycler asks for. Both are routed
     * through loadDataWithType, which uses the type read earlier.
     */
    private void initRecyclerView() {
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
        // Tag-based and collection modes get their own empty-state text; every other type passes a
        // null message to the kit.
        if (type == TYPE_MULTI_TAG || type == TYPE_TAG) {
            XRecyclerViewStateViewKit.setStateView(context, mContent, null, "目前还没有符合的故事，搜搜别的吧～");
        } else if (type == TYPE_COLLECTION) {
            XRecyclerViewStateViewKit.setStateView(context, mContent, null, "这里空空的哟～快去收藏一个有趣的故事吧");
        } else {
            XRecyclerViewStateViewKit.setStateView(context, mContent, null, null);
        }

    }

    /**
     * Mirrors loadData but uses the stored tagId. On an unknown type it does nothing instead of
     * finishing the activity.
     */
    private void loadDataWithType(final int page) {
        switch (type) {
            case TYPE_TAG:
                if (tagId > 0) {
                    searchTag(tagId, page);
                } else if (tagId == 0) {
                    searchAllStory(page);
                }
                break;
            case TYPE_COLLECTION:
                searchCollection(page);
                break;
            case TYPE_NEW_STORY:
                searchNewStory(page);
                break;
            case TYPE_RECOMMEND_STORY:
                searchRecommendStory(page);
                break;
            case TYPE_POPULAR_STORY:
                searchMostPopularStory(page);
                break;
            case TYPE_MULTI_TAG:
                searchMulti(page);
                break;
            default:
        }
    }

    /**
     * Lazily builds the adapter on its first call, which comes from initRecyclerView. Only the
     * collection type gets a long-press callback; the choice is fixed at creation and later type
     * changes would not affect it.
     */
    public StoryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StoryAdapter(context);
            if (type == TYPE_COLLECTION) {
                adapter.setRecItemClick(new RecyclerItemCallback<Story, StoryHolder>() {
                    @Override
                    public void onItemLongClick(int position, Story model, int tag, StoryHolder holder) {
                        showDislikeStory(model);
                    }
                });
            } else {
                adapter.setRecItemClick(null);
            }
        }
        return adapter;
    }


    /**
     * Asks for confirmation with the story title in the message. On confirm it calls dislikeStory,
     * and only when status is 1 and the returned Boolean is true it shows a toast and reloads page
     * 0. That reload replaces the list through setData, so the unliked story disappears.
     */
    private void showDislikeStory(Story story) {
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setMessage(String.format("要取消喜欢《%s》吗?", story.getTitle()))
                .setDangerActionButton("是的", v -> {
                    NetStoryHandler
                            .getInstance()
                            .dislikeStory(story.getId(), (status, o) -> {
                                Boolean data = (Boolean) o;
                                if (status == 1) {
                                    if (data) {
                                        ToastUtils.showToast("取消成功");
                                        searchCollection(0);
                                    }
                                }
                                return false;
                            });
                })
                .setNormalActionButton("不了", null)
                .setCancelable(true)
                .show();
    }
}
