/*
 * Builds a home tab screen: a ListView of story topics topped by header views for hot works, a row
 * of type shortcuts and recommended stories, plus a pull-down header showing a reading report and
 * title-bar controls for search, the player and the gold balance. initData wires everything once.
 * addRestHeader rebuilds the header views and runs again on login success and on a current-baby
 * change. Headers are attached asynchronously through an Rx chain, so each step compares its
 * captured view with the current field and skips views that a newer rebuild has replaced. A popup
 * shown after recommended stories load is dismissed when the fragment stops or is hidden.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.TopicAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.CurrentBabyChangeEvent;
import midavel.android.amstory.event.LoginSuccessEvent;
import midavel.android.amstory.event.PlayHotWorkEvent;
import midavel.android.amstory.event.UpdateUserInfoEvent;
import midavel.android.amstory.holder.RecommendStoryView;
import midavel.android.amstory.net.gold.NetGoldHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.topic.NetStoryTopicHandler;
import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.ui.activity.AllCatesActivity;
import midavel.android.amstory.ui.activity.BookShelfActivity;
import midavel.android.amstory.ui.activity.FreeRecordActivity;
import midavel.android.amstory.ui.activity.GoldBillDetailActivity;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.activity.ReadPlanDetailActivity;
import midavel.android.amstory.ui.activity.RecordGroupListActivity;
import midavel.android.amstory.ui.activity.SearchActivity;
import midavel.android.amstory.ui.activity.TopicDetailActivity;
import midavel.android.amstory.ui.widget.ReadReportView;
import midavel.android.amstory.ui.widget.SmartRefreshExtendsLayout;
import midavel.android.amstory.ui.widget.TalkHotWorkView;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.TalkPageTypeView;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TalkFragment extends BaseFragment {

    @BindView(R.id.goldDetailRouter)
    TextView mGoldDetailRouter;
    @BindView(R.id.play_status)
    ImageView mPlayStatus;
    @BindView(R.id.search_content)
    LinearLayout mSearchContent;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    SmartRefreshExtendsLayout mRefresh;

    /**
     * Shared with topicAdapter: loadTopicList clears and refills this same list and then notifies,
     * so the list object must not be replaced after initData.
     */
    List<StoryTopic> storyTopics;
    TopicAdapter topicAdapter;

    private TalkHotWorkView talkHotWorkView;
    private RecommendStoryView recommendStoryView;
    private ReadReportView readReportView;
    private TalkPageTypeView talkPageTypeView;
    /**
     * Created lazily on the first showActivityPopup call and reused afterwards; onStop and
     * onHiddenChanged dismiss it.
     */
    private PopupWindow window;

    /**
     * Maps the index reported by TalkPageTypeView to a destination screen; any value outside 0 to
     * 3 does nothing.
     */
    TalkPageTypeView.TalkTypeCallback talkTypeCallback = type -> {
        switch (type) {
            case 0:
                Router.newIntent(getActivity()).to(FreeRecordActivity.class).launch();
                break;
            case 1:
                Router.newIntent(getActivity()).to(BookShelfActivity.class).launch();
                break;
            case 2:
                Router.newIntent(getActivity()).to(AllCatesActivity.class).launch();
                break;
            case 3:
                Router.newIntent(getActivity()).to(RecordGroupListActivity.class).launch();
                break;
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "onItemClick() called with: position = [" + position + "], id = [" + id + "]");
            // ListView positions include header views, so the header count is subtracted to index
            // storyTopics. For example, with three headers attached, position 3 maps to topic 0,
            // while positions 0 to 2 give a negative index and are ignored.
            int trueIndex = position - listView.getHeaderViewsCount();
            if (position >= 0 && trueIndex >= 0) {
                StoryTopic topic = storyTopics.get(trueIndex);
                Router.newIntent(getActivity())
                        .putSerializable(StoryTopic.TAG, topic)
                        .to(TopicDetailActivity.class).launch();
            } else {
                return;
            }
        }
    };

    @Override
    public void initData(Bundle bundle) {
        // Only the header views are created here; the addHeaderView calls run later on the main
        // thread through the Rx chain, so they land after setAdapter below.
        addRestHeader();

        storyTopics = new ArrayList<>();
        topicAdapter = new TopicAdapter(getContext(), storyTopics);
        listView.setAdapter(topicAdapter);
        topicAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(onItemClickListener);

        // Runs asynchronously; the adapter starts on the empty list and is refreshed when the
        // topics arrive.
        loadTopicList();
        setupRefreshHeader();
        initTitle();
    }

    /**
     * The anchor talkPageTypeView is set by addType in the first step of addRestHeader's chain,
     * before the network result that triggers this call. A new ImageView becomes the content on
     * each call, and the popup is placed 8dp right of and 20dp above the anchor's bottom-left
     * corner.
     */
    private void showActivityPopup() {
        if (window == null) {
            window = new PopupWindow(getContext());
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.pic_activity_donate);
        window.setContentView(imageView);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        window.showAsDropDown(talkPageTypeView, DensityUtil.dip2px(8), -DensityUtil.dip2px(20));
    }

    /**
     * The reading-report view is created once and kept across calls; tapping the pull-down header
     * opens the reading plan detail screen.
     */
    private void setupRefreshHeader() {
        if (readReportView == null) {
            readReportView = new ReadReportView(getContext());
        }
        readReportView.setOnClickListener(v -> Router.newIntent(getActivity()).to(ReadPlanDetailActivity.class).launch());
        mRefresh.setRefreshHeader(readReportView);
    }

    /**
     * Old header views are removed before new ones are created, so repeated calls on login or baby
     * changes do not stack duplicate headers.
     */
    private void addRestHeader() {
        if (talkHotWorkView != null) {
            listView.removeHeaderView(talkHotWorkView);
        }
        if (recommendStoryView != null) {
            listView.removeHeaderView(recommendStoryView);
        }
        talkHotWorkView = new TalkHotWorkView(getContext());
        recommendStoryView = new RecommendStoryView(getContext());
        // Captures this call's views. If addRestHeader runs again before the async steps finish,
        // the fields point at newer views, and the checks below skip the outdated ones.
        final TalkHotWorkView hotWorkView = talkHotWorkView;
        final RecommendStoryView recommendView = recommendStoryView;
        // On the main thread the hot-work header and then the type row are added. The first page
        // of 10 recommended stories is then fetched on an IO thread. Back on the main thread the
        // recommended header is filled and added last, giving the order hot works, type row,
        // recommendations.
        Observable.just(null)
                .map(obj -> {
                    if (hotWorkView == talkHotWorkView) {
                        listView.addHeaderView(hotWorkView, null, false);
                        addType();
                    }
                    return obj;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(obj -> NetStoryHandler.getInstance()
                        .getRecommendedStoryListByPageV3(0, 10))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On an invalid result or an error, only a stack trace is printed, and neither
                    // the recommended header nor the popup appears.
                    if (recommendView == recommendStoryView && NetResponseKit.checkResultValid(result)) {
                        recommendView.setData(result.getObj());
                        listView.addHeaderView(recommendView, null, false);
                        showActivityPopup();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ties the play icon to the player's playing-status observable, using this fragment as
        // lifecycle owner, then refreshes the gold balance.
        reloadStatusIcon();
        NetGoldHandler.getInstance().getUserGoldBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (NetResponseKit.checkResultValid(result)) {
                        // Balances above 999 are capped for display. For example, 1200 shows
                        // "999+" and 999 shows "999". An invalid result or an error shows "0".
                        mGoldDetailRouter.setText(result.getObj() > 999 ? "999+" : String.valueOf(result.getObj()));
                    } else {
                        mGoldDetailRouter.setText("0");
                    }
                }, throwable -> {
                    mGoldDetailRouter.setText("0");
                    throwable.printStackTrace();
                });
    }

    private void reloadStatusIcon() {
        MyMediaPlayerUtil.getInstance().getPlayingStatus().observe(
                this,
                isPlaying -> {
                    // A null status counts as not playing. While playing, an animated drawable is
                    // set and started; otherwise a static frame is shown.
                    if (isPlaying != null && isPlaying) {
                        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
                        mPlayStatus.setImageDrawable(anim);
                        anim.start();
                    } else {
                        mPlayStatus.setImageResource(R.drawable.icon_play_gif_1);
                    }
                }
        );
    }

    private void initTitle() {
        mSearchContent.setOnClickListener(v -> Router.newIntent(getActivity())
                .to(SearchActivity.class)
                .options(
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                mSearchContent, "search_content")
                )
                .launch());

        mPlayStatus.setOnClickListener(v -> {
            // The button is disabled while the tap is handled so repeated taps cannot start
            // several loads; every branch below re-enables it.
            mPlayStatus.setClickable(false);
            mPlayStatus.setEnabled(false);
            // With an empty play list, the default work list is fetched, added as stub works and
            // the player is opened. A failure shows a toast saying the current play list has no
            // works.
            if (MyMediaPlayerUtil.getInstance().getWorksList(false).size() == 0) {
                NetWorkHandler.getInstance().getDefaultWorkList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (NetResponseKit.checkResultValid(result)) {
                                MyMediaPlayerUtil.getInstance().addStubWorks(result.getObj());
                                Router.newIntent(getActivity()).to(MPlayerActivity.class).launch();
                                mPlayStatus.setClickable(true);
                                mPlayStatus.setEnabled(true);
                            } else {
                                ToastUtils.showToast("当前播放列表无作品");
                                mPlayStatus.setClickable(true);
                                mPlayStatus.setEnabled(true);
                            }
                        }, throwable -> {
                            ToastUtils.showToast("当前播放列表无作品");
                            mPlayStatus.setClickable(true);
                            mPlayStatus.setEnabled(true);
                            throwable.printStackTrace();
                        });
            } else {
                // When the play list already has works, the player opens only if showLogin()
                // returns false.
                if (showLogin()) {
                    mPlayStatus.setClickable(true);
                    mPlayStatus.setEnabled(true);
                    return;
                }
                Router.newIntent(getActivity()).to(MPlayerActivity.class).launch();
                mPlayStatus.setClickable(true);
                mPlayStatus.setEnabled(true);
            }
        });

        // The gold bill detail screen is likewise gated on showLogin() returning false.
        mGoldDetailRouter.setOnClickListener(v -> {
            if (showLogin()) {
                return;
            }
            Router.newIntent(getActivity()).to(GoldBillDetailActivity.class).launch();
        });


    }

    /**
     * On success the topic list is replaced in place. On error, a toast asks the user to check the
     * network connection and the previous topics stay shown.
     */
    private void loadTopicList() {
        NetStoryTopicHandler.getInstance().selectAllShowStoryTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stories -> {
                    storyTopics.clear();
                    storyTopics.addAll(stories);
                    topicAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast("请检查您的网络连接");
                });
    }

    /**
     * The previous type row is removed so only one stays attached, then a new one is added and
     * given the shared callback.
     */
    private void addType() {
        if (talkPageTypeView != null) {
            listView.removeHeaderView(talkPageTypeView);
        }
        talkPageTypeView = new TalkPageTypeView(getContext());
        listView.addHeaderView(talkPageTypeView, null, false);
        talkPageTypeView.setTalkTypeCallback(talkTypeCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_talk;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the popup from staying on screen once the fragment is no longer visible.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding dismisses the popup; showing the fragment again does not reopen it, so it
        // returns only after the next recommended-stories load.
        if (hidden) {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        }
    }

    @Override
    public void handleNothing(LoginSuccessEvent msg) {
        super.handleNothing(msg);
        addRestHeader();
    }

    @Subscribe
    public void handleUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        // The reading-report header exists only after setupRefreshHeader has run, hence the null
        // check; it is reloaded from the stored user.
        if (readReportView != null) {
            readReportView.reloadData(SpUtils.getInstance().getUser());
        }
    }

    @Subscribe//用于接收CurrentBabyChangeEvent事件，当该事件发生时刷新TalkFragment
    public void handleNeedReloadTalkFragmentEvent(CurrentBabyChangeEvent pushEvent) {
        // Only the header views are rebuilt here; the topic list itself is not reloaded.
        addRestHeader();
    }

    @Subscribe
    public void handlePlayHotWorkEvent(PlayHotWorkEvent event) {
        // Forwarded to the current hot-work header; it is skipped if no header has been created
        // yet.
        if (talkHotWorkView != null) {
            talkHotWorkView.playCurrent();
        }
    }


}
