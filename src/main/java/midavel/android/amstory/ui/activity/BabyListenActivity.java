/*
 * Screen for a "baby read" item: it shows the item's guide content and plays its audio. initData
 * takes a BabyRead from the intent and fetches its BabyReadInfo on an IO thread. On the main
 * thread, loadImgInfo then adds a ReadGuideFragment built from that content. Tapping the play
 * control calls babyListen. It queues play or pause on one background thread, and onPause queues
 * cleanup on the same thread. mediaPlayer is the shared state: it is created lazily by play, and
 * set back to null after completion, an error, a failed prepare, or onPause cleanup.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.net.babyRead.NetBabyReadHandler;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.ui.fragment.ReadGuideFragment;
import midavel.android.amstory.utils.ToastUtils;

import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BabyListenActivity extends BaseActivity {
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * The initial instance is replaced by a new one in loadImgInfo before anything is added to the
     * layout.
     */
    ReadGuideFragment readGuideFragment = new ReadGuideFragment();
    @BindView(R.id.record_func_record)
    ImageView recordFuncRecord;

    /**
     * 宝宝读
     */
    private BabyRead babyRead;
    /**
     * Null means no prepared player exists, so the next play() builds one. Non-null may be playing
     * or paused.
     */
    private MediaPlayer mediaPlayer;
    private FragmentManager manager;
    /**
     * A single thread runs play, pause and the onPause cleanup one at a time, in the order they
     * were submitted. This keeps them from racing over mediaPlayer.
     */
    Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_listen;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        manager = getSupportFragmentManager();
        // The intent must carry a BabyRead under BabyRead.TAG, because it is dereferenced on the
        // next line.
        babyRead = (BabyRead) getIntent().getSerializableExtra(BabyRead.TAG);
        Log.i(TAG, "initData: url is = " + babyRead.getUrl());
        showLoading();
        // Results arrive on the main thread so that loadImgInfo can commit a fragment transaction.
        // On failure, the screen is finished and a toast is shown.
        NetBabyReadHandler.getInstance()
                .getBabyReadInfotById(babyRead.getBabyreadinfoid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        babyReadInfo -> loadImgInfo(babyReadInfo),
                        throwable -> {
                            throwable.printStackTrace();
                            finish();
                            ToastUtils.showToast("宝宝读信息加载错误");
                        });
    }

    private void loadImgInfo(BabyReadInfo babyReadInfo) {
        stopLoading();
        // The fragment receives only the info's content, passed as an argument under STATIC_TAG.
        // The same tag is used when adding it to the frame.
        readGuideFragment = new ReadGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReadGuideFragment.STATIC_TAG, babyReadInfo.getContent());
        readGuideFragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.frameLayout, readGuideFragment, ReadGuideFragment.STATIC_TAG).commit();
    }

    public void backInBabyListen(View view) {
        onBackPressed();
    }

    public void babyListen(View view) {
        Log.i(TAG, "babyListen() called with: view = [" + view + "]");
        // The choice is made on the UI thread, but the work runs on the executor. If audio is
        // playing, the tap pauses it. Otherwise the tap resumes an existing player or builds a new
        // one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Schedulers.from(executor).createWorker().schedule(this::pause);
        } else {
            Schedulers.from(executor).createWorker().schedule(this::play);
        }
    }

    private void play() {
        // A player that already exists here was paused, so start() resumes it from where it
        // stopped.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return;
        }
        mediaPlayer = new MediaPlayer();
        // prepare() below blocks the executor thread until the source is ready, so the loading
        // indicator is shown first.
        runOnUiThread(this::showLoading);
        try {
            mediaPlayer.setDataSource(babyRead.getUrl());
            // Playback starts only once preparation is done. At that point loading is hidden and
            // the icon switches to the stop image.
            mediaPlayer.setOnPreparedListener(
                    mp -> {
                        runOnUiThread(
                                () -> {
                                    stopLoading();
                                    recordFuncRecord.setImageResource(R.drawable.baby_stop);
                                });
                        mediaPlayer.start();
                    });
            // After the track ends, the player is released and set to null. The next tap then
            // builds and prepares a fresh one, and the icon returns to play.
            mediaPlayer.setOnCompletionListener(
                    mp -> {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        runOnUiThread(() -> recordFuncRecord.setImageResource(R.drawable.baby_play));
                    });
            mediaPlayer.setOnErrorListener(
                    (mp, what, extra) -> {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        runOnUiThread(
                                () -> {
                                    stopLoading();
                                    recordFuncRecord.setImageResource(R.drawable.baby_play);
                                });
                        Log.i(TAG, "url = " + babyRead.getUrl());
                        // Handled: the player is gone, so the completion listener must not run.
                        return true;
                    });
            // This is a synchronous prepare on the executor thread. The prepared listener above
            // fires once it succeeds.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            runOnUiThread(
                    () -> {
                        stopLoading();
                        ToastUtils.showToast("音频错误");
                    });
        }
    }

    private void pause() {
        // Does nothing if no player exists or it is already paused. This covers a completion or
        // error that lands between the tap and this task.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            runOnUiThread(() -> recordFuncRecord.setImageResource(R.drawable.baby_play));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Queued on the same executor so that it runs after any pending play or pause. Only a
        // playing player is stopped and released. A paused one is kept, so a later play() resumes
        // it.
        Schedulers.from(executor)
                .createWorker()
                .schedule(
                        () -> {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        });
    }
}
