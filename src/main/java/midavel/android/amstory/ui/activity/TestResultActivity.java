/*
 * Fetches the personality test result, then shows its description and a horizontal list of
 * recommended works, each reacting to taps. initData builds the adapter and its click callback
 * before loadData starts the request, so both exist when a response arrives. Each request here
 * subscribes on the io scheduler and delivers on the main thread, where the views and adapter are
 * changed. Play state lives in the MyMediaPlayerUtil instance, and collection state lives on each
 * list item.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.TestResultAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.TestResultWorksHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.question.NetQuestionHandler;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.work.bean.WorksWithStoryCollection;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Result of the personality test (个性化测试结果): the server's verdict and the works it
 * recommends, each of which can be played, opened in the player or collected.
 */
public class TestResultActivity extends BaseActivity {

    @BindView(R.id.desc)
    TextView mDesc;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Made in initData and used by the click callback and both response handlers.
     */
    private TestResultAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new TestResultAdapter(context);
        adapter.setRecItemClick(new RecyclerItemCallback<WorksWithStoryCollection, TestResultWorksHolder>() {
            @Override
            public void onItemClick(int position, WorksWithStoryCollection model, int tag, TestResultWorksHolder holder) {
                // The tag says which part of the item was tapped. TYPE_LIKE collects, TYPE_PLAY
                // plays, and any other tag opens MPlayerActivity with the work.
                switch (tag) {
                    case TestResultAdapter.TYPE_LIKE:
                        collect(position, model);
                        break;
                    case TestResultAdapter.TYPE_PLAY:
                        play(model.getWorks(), holder);
                        break;
                    default:
                        // The work goes in as a Serializable extra under Works.TAG.
                        Router.newIntent(context).to(MPlayerActivity.class).putSerializable(Works.TAG, model.getWorks()).launch();
                        break;
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // Called last, so the adapter and callback exist before any response.
        loadData();
    }

    /**
     * A valid response sets the description and replaces the list's data. An invalid one shows a
     * failure toast, and an error is only printed, leaving the description and list unchanged.
     */
    private void loadData() {
        NetQuestionHandler.getInstance()
                .getTestResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    if (NetResponseKit.checkResultValid(httpBean)) {
                        mDesc.setText(httpBean.getObj().getDesc());
                        adapter.setData(httpBean.getObj().getWorksList());
                    } else {
                        ToastUtils.showToast("获取测试结果失败");
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Pauses the work if it is the one playing now, otherwise plays it.
     */
    private void play(WorksWithTag works, TestResultWorksHolder holder) {
        MyMediaPlayerUtil player = MyMediaPlayerUtil.getInstance();
        // Pauses only when something is playing and its current work has this work's id. Tapping
        // work 7 while work 5 plays starts work 7.
        if (player.isPlaying() && player.getCurrentWork() != null && player.getCurrentWork().getId() == works.getId()) {
            player.pause();
            holder.mPlay.setImageResource(R.drawable.ic_func_play);
        } else {
            // Also taken when this same work is paused, since isPlaying is then false.
            player.play(works);
            holder.mPlay.setImageResource(R.drawable.ic_func_pause);
        }
    }

    /**
     * Collecting a work collects its story; a second tap takes it back.
     */
    private void collect(int position, WorksWithStoryCollection model) {
        // The story id, not the work id, is what gets liked.
        int storyId = model.getWorks().getStoryId();
        // The current flag picks the call: a collected item sends dislikeStory, an uncollected one
        // likeStory.
        Observable<HttpBean<Boolean>> request = model.isCollection()
                ? NetStoryHandler.getInstance().dislikeStory(storyId)
                : NetStoryHandler.getInstance().likeStory(storyId);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    if (NetResponseKit.checkResultValid(httpBean)) {
                        // Flipped only after a valid response, so a failed call leaves the item
                        // unchanged.
                        model.setCollection(!model.isCollection());
                        // The payload asks the adapter for a partial update of this item's
                        // collection state instead of a full rebind.
                        adapter.notifyItemChanged(position, TestResultAdapter.PayloadType.TYPE_COLLECTION);
                    } else {
                        ToastUtils.showToast("收藏失败");
                    }
                }, Throwable::printStackTrace);
    }
}
