/*
 * Shows one baby-read item: it fetches the item's info on an io thread and, on the main thread,
 * adds a guide fragment holding the content, then plays the item's audio URL on demand. Play,
 * pause and release are queued on one single-thread executor, and every view change is posted back
 * with runOnUiThread. The shared mediaPlayer field is null when no player exists. Completion,
 * error, a failed load and onPause (while playing) release it and set it to null, so the next tap
 * builds a new player.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.fragments.ReadGuideFragment;
import midavel.android.amstory.net.babyRead.NetBabyReadHandler;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.utils.ToastUtils;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
    @BindView(R.id.record_func_record)
    ImageView recordFuncRecord;
    /**
     * One worker thread runs the queued play, pause and release tasks one at a time, in the order
     * they were queued.
     */
    Executor executor = Executors.newSingleThreadExecutor();
    private FragmentManager manager;
    ReadGuideFragment readGuideFragment = new ReadGuideFragment();
    private BabyRead babyRead;
    private MediaPlayer mediaPlayer;

    @Override
    public void initData(Bundle savedInstanceState) {
        manager = getSupportFragmentManager();
        // The activity must be started with a BabyRead extra under BabyRead.TAG, because its id
        // and URL are read straight away.
        babyRead = (BabyRead) getIntent().getSerializableExtra(BabyRead.TAG);
        Log.i(TAG, "initData: url is = " + babyRead.getUrl());
        showLoading();
        // The request runs on Schedulers.io and the result is handled on the main thread; on
        // failure the activity finishes and shows a toast.
        NetBabyReadHandler.getInstance().getBabyReadInfotById(babyRead.getBabyreadinfoid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(babyReadInfo -> loadImgInfo(babyReadInfo)
                        , throwable -> {
                            throwable.printStackTrace();
                            finish();
                            ToastUtils.showToast("宝宝读信息加载错误");
                        });
    }

    private void loadImgInfo(BabyReadInfo babyReadInfo) {
        stopLoading();
        // A fresh fragment replaces the one made at field init, and the content is passed as its
        // argument under ReadGuideFragment.TAG.
        readGuideFragment = new ReadGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReadGuideFragment.TAG, babyReadInfo.getContent());
        readGuideFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = manager.beginTransaction();
        beginTransaction.add(R.id.frameLayout, readGuideFragment, ReadGuideFragment.TAG).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_listen;
    }

    public void backInBabyListen(View view) {
        onBackPressed();
    }

    public void babyListen(View view) {
        Log.i(TAG, "babyListen() called with: view = [" + view + "]");
        // This toggles playback: a playing player is paused, otherwise play() resumes the existing
        // player or creates a new one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Schedulers.from(executor).createWorker().schedule(() -> pause());
        } else {
            Schedulers.from(executor).createWorker().schedule(() -> play());
        }
    }

    /**
     * This runs on the executor thread. The blocking prepare() call waits there until the source
     * is ready, and then the prepared listener starts playback and switches the icon to stop.
     */
    final void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            mediaPlayer = new MediaPlayer();
            runOnUiThread(() -> showLoading());
            try {
                mediaPlayer.setDataSource(babyRead.getUrl());
                mediaPlayer.setOnPreparedListener(player -> {
                    runOnUiThread(() -> {
                        stopLoading();
                        recordFuncRecord.setImageResource(R.drawable.baby_stop);
                    });
                    mediaPlayer.start();
                });
                // Once the track ends the player is released and the field cleared, so the next
                // tap reloads the URL from the start.
                mediaPlayer.setOnCompletionListener(player -> {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    runOnUiThread(() -> recordFuncRecord.setImageResource(R.drawable.baby_play));
                });
                mediaPlayer.setOnErrorListener((player, what, extra) -> {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    runOnUiThread(() -> {
                        stopLoading();
                        recordFuncRecord.setImageResource(R.drawable.baby_play);
                    });
                    Log.i(TAG, "url = " + babyRead.getUrl());
                    // Handled: the player is gone, so the completion listener must not run.
                    return true;
                });
                // prepare() is synchronous, so any setDataSource or prepare IOException is caught
                // below.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // After a load failure the half-built player is released and the field cleared, so
                // the next tap tries again.
                mediaPlayer.release();
                mediaPlayer = null;
                runOnUiThread(() -> {
                    stopLoading();
                    ToastUtils.showToast("音频错误");
                });
            }
        }
    }

    final void pause() {
        // This does nothing unless the player is currently playing, so the icon is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            runOnUiThread(() -> recordFuncRecord.setImageResource(R.drawable.baby_play));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is queued behind any pending play or pause. It only releases a player that is
        // playing, so a paused player survives onPause.
        Schedulers.from(executor).createWorker().schedule(() -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }
}
