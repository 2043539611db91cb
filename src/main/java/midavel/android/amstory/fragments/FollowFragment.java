/*
 * Shows a paged feed list and opens the story or daily-log editors, but only after the login check
 * passes. Pages of LIMIT items are fetched through NetFeedHandler. Page 0 replaces the adapter
 * data and later pages append to it. Upload progress arrives as EventBus events on the main
 * thread. The latest unfinished event is kept in progressEvent and shown as a placeholder entry at
 * the head of the list. Each successful page load puts that entry back, and a finished upload
 * (value 100) clears it and reloads page 0.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.CreateStoryCoverActivity;
import midavel.android.amstory.DailyPublishActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.message.MessageUploadWorksEntity;
import midavel.android.amstory.enums.MessageType;
import midavel.android.amstory.event.ProgressEvent;
import midavel.android.amstory.net.feed.NetFeedHandler;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注模块
 */
public class FollowFragment extends BaseFragment {


    @BindView(R.id.content)
    XRecyclerContentLayout mContent;
    @BindView(R.id.createLogLl)
    LinearLayout mCreateLogLl;

    @BindView(R.id.createStoryLl)
    LinearLayout mCreateStoryLl;

    private MessageAdapter messageAdapter;
    /**
     * Page size for each request; it is also passed to DataPageUtil with the server's total count
     * to give the recycler view its page bound.
     */
    private static final int LIMIT = 10;

    @OnClick({R.id.createStoryLl, R.id.createLogLl})
    void onClick(View view) {
        // When showLogin() returns true, neither editor screen is opened.
        if (showLogin()) return;
        switch (view.getId()) {

            case R.id.createStoryLl:
                Router.newIntent(getActivity())
                        .to(CreateStoryCoverActivity.class)
                        .launch();
                break;

            case R.id.createLogLl:

                Router.newIntent(getActivity())
                        .to(DailyPublishActivity.class)
                        .launch();
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        messageAdapter = new MessageAdapter(getContext());
        // The adapter is created just above, so the response callback always has an adapter to
        // fill.
        loadData(0);

        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);

        XRecyclerView recyclerView = mContent.getRecyclerView();
        recyclerView.setAdapter(messageAdapter);
        recyclerView.verticalLayoutManager(getContext());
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
    }


    private void loadData(int page) {

        NetFeedHandler.getInstance().getFeedListByPage(page, LIMIT)
                .subscribe(listHttpBean -> {
                    if (listHttpBean.getStatus() == 1) { //拿到数据
                        // Page 0 comes from the first load or a pull refresh and replaces the
                        // list; an empty first page shows the empty view instead.
                        if (page == 0) {
                            if (listHttpBean.getObj() != null && listHttpBean.getObj().size() > 0) {
                                messageAdapter.setData(listHttpBean.getObj());
                            } else {
                                mContent.showEmpty();
                            }
                        } else {
                            messageAdapter.addData(listHttpBean.getObj());
                        }
                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(listHttpBean.getCount(), LIMIT));
                        // Puts the pending upload entry back at position 0 after setData or
                        // addData changed the list, so an upload in progress stays visible across
                        // refreshes.
                        addProgressEventToList(progressEvent);
                    } else
                        //加载不到数据
                        if (page == 0) {
                            mContent.showError();
                        }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (page == 0) {
                        mContent.showError();
                    }
                });


    }


    /**
     * Latest upload progress not yet finished; null when no upload is running or after it reached
     * 100.
     */
    private ProgressEvent progressEvent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProgressEvent(ProgressEvent event) {
        // An event can arrive before initData has created the adapter, so one is made here to
        // avoid a null adapter below.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getContext());
        }

        // Clearing the field first means the reload triggered here will not insert a placeholder
        // for the finished upload.
        if (event.getValue() == 100) {//如果为100 说明上传完成 需重新请求数据//重置变量
            progressEvent = null;
            loadData(0);
        } else {
            progressEvent = event;
            addProgressEventToList(progressEvent);
        }
    }

    /**
     * Builds a Feed of type UPLOAD_FILE whose content is the current user's nickname, id and
     * avatar plus the formatted start time, serialized with Gson. Numeric fields are zero, and the
     * Feed is wrapped with the event so the adapter can show the progress.
     */
    private void addProgressEventToList(ProgressEvent event) {
        if (event != null) {
            User user = SpUtils.getInstance().getUser();
            FeedContent<String> content = new FeedContent<>(user.getNickname(), SpUtils.getInstance().getUserId(),
                    user.getHeadImgUrl(), Kits.Date.getYmdhm(event.getBeginTime()), "");
            Gson gson = new Gson();
            String contentJson = gson.toJson(content);
            MessageUploadWorksEntity entity = new MessageUploadWorksEntity(new Feed(0, 0, 0, 0, contentJson, MessageType.UPLOAD_FILE, 0, Kits.Date.getYmdhm(event.getBeginTime())), event);
            // An empty list has no head item to inspect, so the entry is inserted and the list
            // scrolled to it.
            if (messageAdapter.getDataSource().size() == 0) {
                messageAdapter.addElement(0, entity);
                mContent.getRecyclerView().scrollToPosition(0);
            } else { //这里做个判断，如果第一位是MessageUploadWorksEntity，就update，否则就add
                Feed feed = (Feed) messageAdapter.getDataSource().get(0);
                // Keeps a single placeholder: a later progress event updates the existing head
                // entry in place instead of stacking another one on top.
                if (feed instanceof MessageUploadWorksEntity) {
                    messageAdapter.updateElement(entity, 0);
                } else {
                    messageAdapter.addElement(0, entity);
                    mContent.getRecyclerView().scrollToPosition(0);

                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }


}
