/*
 * Shows a reading guide for one item, records the user's voice into a temporary WAV file, and
 * uploads the recording. initData gets a BabyReadInfo either from the launching intent or from the
 * network by id, and works off the main thread. Back on the main thread it adds a
 * ReadGuideFragment and creates the recorder. babyRecord switches between recording and pausing.
 * updateInBabyRead stops the recorder, uploads the file, saves the result against the info id and
 * the current baby id, then closes the screen. The babyReadInfo and wavRecord fields are filled by
 * the load step, and the button handlers depend on them being set first.
 */
package midavel.android.amstory;

import midavel.android.amstory.audio.MAudioConfig;
import midavel.android.amstory.audio.WavRecord;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.fragments.ReadGuideFragment;
import midavel.android.amstory.net.babyRead.NetBabyReadHandler;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BabyReadActivity extends BaseActivity {

     /**
      * Stays null until the info has loaded and initRecorder has run. babyRecord and
      * updateInBabyRead return early while it is null, so their buttons do nothing before loading
      * finishes.
      */
     WavRecord wavRecord;
    /**
     * Set when the info arrives. Its id is read later by the save step of the upload chain.
     */
    private BabyReadInfo babyReadInfo;
    private FragmentManager manager;

    private ReadGuideFragment readGuideFragment;
    /**
     * Kept so onDestroy can unsubscribe, which stops load callbacks from reaching a destroyed
     * activity.
     */
    private Subscription infoSubscription;

    @BindView(R.id.updateView)
    FrameLayout updateView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        // When login is required, the activity shows a prompt and closes without loading anything.
        if(needLogin()){
            ToastUtils.showToast("请先登录再使用该功能");
            finish();
        }else{
            manager = getSupportFragmentManager();
            // There are two sources. A serialized extra under BabyReadInfo.TAG is emitted
            // directly. Otherwise the info is fetched using the int extra "id", which defaults to
            // 0 when absent. The create branch emits one item and never completes.
            Observable<BabyReadInfo> obs = getIntent().hasExtra(BabyReadInfo.TAG)?
            Observable.create(subscriber -> {
                babyReadInfo = (BabyReadInfo) getIntent().getSerializableExtra(BabyReadInfo.TAG);
                subscriber.onNext(babyReadInfo);
            }):
                    NetBabyReadHandler.getInstance().getBabyReadInfotById(getIntent().getIntExtra("id",0));
            // The extra read or network call runs on the io scheduler. Results are delivered on
            // the main thread so the fragment transaction and toasts run on the UI thread.
            infoSubscription = obs.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(babyReadInfo -> {
                        // The lambda parameter shadows the field, so the qualified this is needed
                        // to store the value.
                        BabyReadActivity.this.babyReadInfo = babyReadInfo;
                        loadImgInfo(babyReadInfo);
                        try {
                            // The recorder is created only after the info is loaded. This keeps
                            // the record and upload buttons inert until then. An IOException here
                            // is only printed.
                            initRecorder();
                        } catch (IOException e) {
                            //这里有可能发生IOException
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        // A failed load shows an error toast and closes the screen.
                        ToastUtils.showToast("宝宝读信息获取失败");
                        finish();
                    });
        }

    }

    /**
     * Puts the info's content into the fragment arguments under ReadGuideFragment.TAG. Each call
     * adds a new fragment rather than replacing an earlier one.
     */
    private void loadImgInfo(BabyReadInfo babyReadInfo) {
        readGuideFragment = new ReadGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReadGuideFragment.TAG, babyReadInfo.getContent());
        readGuideFragment.setArguments(bundle);

        manager.beginTransaction().add(R.id.frameLayout, readGuideFragment, ReadGuideFragment.TAG).commit();
    }


    private void initRecorder() throws IOException {
        // The null check makes repeated calls reuse the existing recorder.
        if (wavRecord == null) {
            // The anonymous AudioBean fixes order 0 and a fixed path under AppConfig.PATH_TEMP.
            wavRecord = new WavRecord(new AudioBean() {
                @Override
                public int getOrder() {
                    return 0;
                }

                @Override
                public String getPath() {
                    // Each call creates the file if it is missing. If creation fails, the error is
                    // only printed and the path is still returned.
                    String url = AppConfig.PATH_TEMP+"/baby_read.wav";
                    File f = new File(url);
                    if (!f.exists()) {
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return url;
                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_read;
    }

    /**
     * Uses the view's selected flag as the recording state. An unselected view starts record() and
     * reveals updateView. A selected view calls pause(). The flag is then flipped so the next
     * click does the opposite.
     */
    public void babyRecord(View view) {
        Log.i(TAG, "babyRecord() called with: view = [" + view + "]"+view.isSelected());
        if (wavRecord == null) {
            return;
        }
        boolean isSelected = view.isSelected();
        if (isSelected) {
            wavRecord.pause();
        } else {
            wavRecord.record();
            updateView.setVisibility(View.VISIBLE);
        }
        view.setSelected(isSelected ? false : true);
    }

    public void backInBabyRead(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels the info load, then pauses any recorder before the base class tears down.
        unSubscribe(infoSubscription);
        if (wavRecord != null) {
            wavRecord.pause();
        }
        super.onDestroy();
    }

    /**
     * Returns early if a login prompt is shown or no recorder exists. Otherwise it runs stop,
     * upload and save as one chain, and both outcomes call stopLoading.
     */
    public void updateInBabyRead(View view) {
        if(showLogin()){
            return;
        }
        if (wavRecord == null) {
            return;
        }
        showLoading();
        if (wavRecord != null) {
            ((Observable<AudioBean>)wavRecord.mStop().subscribeOn(Schedulers.io()))
                .flatMap(new Func1<AudioBean, Observable<String>>() {
                    @Override
                    public Observable<String> call(AudioBean audioBean) {
                        Log.i(TAG, "call: path = [ "+audioBean.getPath()+" ]");
                        String path = audioBean.getPath();
                        // An empty path or a file with nothing past its header yields an error
                        // with message "1", which the error handler turns into a prompt to record
                        // first.
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            // Only a file longer than the WAV header counts as containing audio. A
                            // file exactly MAudioConfig.WAV_HEAD_LENGTH bytes long goes to the
                            // error branch.
                            if (file.length() > MAudioConfig.WAV_HEAD_LENGTH) {
                                return NetBabyReadHandler.getInstance().uploadBabyReadAudioFile(audioBean.getPath());
                            }
                        }
                        return Observable.create(subscriber -> {
                            subscriber.onError(new Exception("1"));
                        });

                    }
                })
                .flatMap(new Func1<String, Observable<BabyRead>>() {
                    @Override
                    public Observable<BabyRead> call(String list) {
                        // Sends the string returned by the upload, together with the info id and
                        // the current baby id.
                        return NetBabyReadHandler.getInstance().saveBabyRead(babyReadInfo.getId(), SpUtils.getInstance().getCurrentBabyId(), list);
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baby -> {
                        stopLoading();
                        ToastUtils.showToast("上传成功");
                        finish();
                    }, throwable -> {
                        // The "1" message marks a missing recording. The screen stays open so the
                        // user can record. Any other error shows a failure toast.
                        if (TextUtils.equals(throwable.getMessage(), "1")) {
                            ToastUtils.showToast("请先录一段吧");
                            stopLoading();
                        } else {
                            stopLoading();
                            throwable.printStackTrace();
                            ToastUtils.showToast("上传失败");
                        }
                    });
        }
    }

}
