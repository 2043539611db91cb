/*
 * Shows a paged feed that falls back to a system notice list once the first feed page comes back
 * empty. After that switch, every refresh and load-more uses the notice source for the rest of the
 * fragment's life. A local upload-in-progress row, built from the latest ProgressEvent and the
 * stored user, is kept at the top of the list. onResume, pull-to-refresh and load-more all go
 * through loadData. The refresh header opens an invite share sheet, and two buttons open
 * publishing screens after a login check.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentExtendsLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.entity.message.MessageUploadWorksEntity;
import midavel.android.amstory.enums.MessageType;
import midavel.android.amstory.event.ProgressEvent;
import midavel.android.amstory.kit.ShareFunction;
import midavel.android.amstory.net.feed.NetFeedHandler;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.readingleader.ShareType;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.activity.CreateStoryCoverActivity;
import midavel.android.amstory.ui.activity.DailyPublishActivity;
import midavel.android.amstory.ui.widget.WeChatInviteRefreshHeader;
import midavel.android.amstory.utils.DataPageUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.XRecyclerViewStateViewKit;
import midavel.android.amstory.view.ShareBottomView;
import midavel.android.amstory.wxapi.WxShare;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.yalantis.ucrop.R;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseFragment {
    /**
     * Page size sent to both feed sources and used to work out their total page counts.
     */
    private static final int LIMIT = 10;

    @BindView(R.id.content)
    XRecyclerContentExtendsLayout mContent;
    @BindView(midavel.android.amstory.R.id.createStoryLl)
    LinearLayout mCreateStoryLl;
    @BindView(midavel.android.amstory.R.id.createLogLl)
    LinearLayout mCreateLogLl;
    private MessageAdapter messageAdapter;
    /**
     * Set to true only when page 0 of the feed is empty; nothing in this class sets it back to
     * false.
     */
    private boolean originDataEmpty = false;
    /**
     * Latest upload progress. It is kept so each successful feed load, whose setData replaces the
     * list, can put the upload row back on top.
     */
    private ProgressEvent progressEvent;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.fragment_follow;
    }

    @OnClick({midavel.android.amstory.R.id.createLogLl, midavel.android.amstory.R.id.createStoryLl})
    void onClick(View view) {
        // When showLogin() returns true, neither publishing screen is opened.
        if (showLogin()) return;
        switch (view.getId()) {
            case midavel.android.amstory.R.id.createLogLl:
                Router.newIntent(getActivity()).to(DailyPublishActivity.class).launch();
                break;
            case midavel.android.amstory.R.id.createStoryLl:
                Router.newIntent(getActivity()).to(CreateStoryCoverActivity.class).launch();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        messageAdapter = new MessageAdapter(getContext());

        XRecyclerViewStateViewKit.setStateView(getActivity(), mContent);
        XRecyclerView content = mContent.getRecyclerView();
        content.setAdapter(messageAdapter);
        content.verticalLayoutManager(getContext());
        content.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                // A refresh always requests page 0, which replaces the list instead of appending.
                loadData(0);
            }

            @Override
            public void onLoadMore(int page) {
                loadData(page);
            }
        });
        // The refresh header is tappable; a tap opens the invite share sheet instead of
        // refreshing.
        WeChatInviteRefreshHeader wechatInviteHeader = new WeChatInviteRefreshHeader(getContext());

        wechatInviteHeader.setOnClickListener((view) -> {
            shareInvite();
        });

        mContent.getRefreshLayout().setRefreshHeader(wechatInviteHeader);
    }

    private void shareInvite(){
        ShareBottomView shareBottomView = new ShareBottomView(getContext());
        // The invite link ends with the stored user id, formatted with %d under Locale.CHINA.
        String shareUrl = String.format(Locale.CHINA,"http://www.storyapp.example/mp/mobile-front/weixin/userInfoShare/%d",SpUtils.getInstance().getUserId());

        // The description inserts the stored user's nickname into a fixed sentence.
        WxShare shareInfo = new WxShare("听说，这是最温暖的APP",String.format("%s邀请你一起留下最美的声音",SpUtils.getInstance().getUser().getNickname()));

        // Moments and WeChat share the same link and text and differ only in the boolean passed to
        // shareWeb. Weibo does nothing and is hidden below.
        shareBottomView.setTypeChooseCallback((type)->{
            switch (type) {
                case TYPE_MOMENT:
                    ShareFunction.INSTANCE.shareWeb(getContext(), shareUrl, shareInfo, midavel.android.amstory.R.drawable.pic_share_user_info, false,  ShareType.SHARE_PROFILE);
                    break;
                case TYPE_WEIBO:
                    break;
                case TYPE_WECHAT:
                    ShareFunction.INSTANCE.shareWeb(getContext(), shareUrl, shareInfo, midavel.android.amstory.R.drawable.pic_share_user_info, true, ShareType.SHARE_PROFILE);
                    break;
            }
        });
        shareBottomView.hideType(ShareBottomView.Type.TYPE_WEIBO);
        shareBottomView.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment resumes, which also rebuilds the upload
        // row from the stored event.
        loadData(0);
    }

    private void loadData(int page) {
        // Drops the stored event once its progress equals 4, so later loads stop putting the
        // upload row back.
        if(progressEvent!=null && progressEvent.getProgress()==4){
            progressEvent=null;
        }
        // Picks the data source from the flag. Once the flag is set, even a refresh never asks the
        // feed again.
        if (originDataEmpty) {
            getDataWhenEmpty(page);
        } else {
            getDataOrigin(page);
        }
    }

    @SuppressLint("CheckResult")
    private void getDataOrigin(int page) {
        // Requests run on the io scheduler and results are handled on the main thread, where the
        // adapter and views are touched.
        NetFeedHandler.getInstance().getFeedListByPage(page, LIMIT)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(feedListBeanHttpBean -> {
                    if (feedListBeanHttpBean.getStatus() == 1) {
                        // Page 0 replaces the list and any later page appends. An empty first page
                        // sets the flag and fetches page 0 of the notices instead.
                        if (page == 0) {
                            if (feedListBeanHttpBean.getObj() != null && feedListBeanHttpBean.getObj().size() > 0) {
                                messageAdapter.setData(feedListBeanHttpBean.getObj());
                            } else {
                                // 数据为空
                                originDataEmpty = true;
                                getDataWhenEmpty(page);
                            }
                        } else {
                            messageAdapter.addData(feedListBeanHttpBean.getObj());
                        }

                        // Tells the list which page was loaded and the total page count, derived
                        // from the reported count and LIMIT, so it knows whether more can load.
                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(feedListBeanHttpBean.getCount(), LIMIT));

                        // Runs after setData or addData, so a pending upload row is inserted or
                        // refreshed at the top of the new data.
                        addProgressEventToList(progressEvent);
                    } else {
                        // The error view appears only for the first page; a failed load-more only
                        // prints its stack trace.
                        if (page == 0) mContent.showError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (page == 0) mContent.showError();
                });
    }

    /**
     * Same paging as the feed path, but a null or empty list leaves the adapter as it is even on
     * page 0. A failed status and any error show nothing and only print.
     */
    private void getDataWhenEmpty(int page) {
        NetFeedHandler.getInstance().getSystemNoticeListByPage(page, LIMIT)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    if (httpBean.getStatus() == 1) {
                        List<Feed> messageBeanList = httpBean.getObj();
                        if (messageBeanList != null && messageBeanList.size() > 0) {
                            if (page == 0) {
                                messageAdapter.setData(messageBeanList);
                            } else {
                                messageAdapter.addData(messageBeanList);
                            }
                        }
                        mContent.getRecyclerView().setPage(page, DataPageUtil.getTotalPage(httpBean.getCount(), LIMIT));
                    }
                }, Throwable::printStackTrace);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProgressEvent(ProgressEvent event) {
        // An event can arrive before initData has created the adapter, so one is made here to hold
        // the row.
        if (messageAdapter == null) messageAdapter = new MessageAdapter(getContext());
        this.progressEvent = event;
        addProgressEventToList(progressEvent);
    }

    private void addProgressEventToList(ProgressEvent event) {
        // Null when no upload is pending or after the stored event was dropped in loadData.
        if (event == null) return;
        User user = SpUtils.getInstance().getUser();
        // The row is built from the stored user and the event's begin time. It is serialized with
        // Gson into the content of a Feed with zeroed ids and type UPLOAD_FILE.
        FeedContent feedContent = new FeedContent<>(user.getNickname(),
                SpUtils.getInstance().getUserId(),
                user.getHeadImgUrl(),
                Kits.Date.getYmdhms(event.getBeginTime()),
                SpUtils.getInstance().getUser().getIsVip() == 1,
                false,
                SpUtils.getInstance().getUser().getSex(),
                ""
        );
        String content = new Gson().toJson(feedContent);
        Feed message = new Feed(0, 0, 0, 0, content,
                MessageType.UPLOAD_FILE, 0, Kits.Date.getYmdhms(event.getBeginTime()));
        MessageUploadWorksEntity messageUploadWorksEntity = new MessageUploadWorksEntity(message, event);
        // With an empty list, or a first row that is not an upload row, the row is inserted at
        // index 0 and the list scrolls there. Otherwise the existing top row is replaced in place,
        // so repeated progress events update one row instead of stacking.
        if (messageAdapter.getDataSource().size() == 0) {
            messageAdapter.addElement(0, messageUploadWorksEntity);
            mContent.getRecyclerView().scrollToPosition(0);
        } else {
            if (messageAdapter.getDataSource().get(0) instanceof MessageUploadWorksEntity) {
                messageAdapter.updateElement(messageUploadWorksEntity, 0);
            } else {
                messageAdapter.addElement(0, messageUploadWorksEntity);
                mContent.getRecyclerView().scrollToPosition(0);
            }
        }
    }
}
