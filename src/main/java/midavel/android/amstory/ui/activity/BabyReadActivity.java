/*
 * Lets a logged-in user record a baby reading a piece of content as a WAV file and upload it.
 * initData gets the reading info from the intent or, failing that, from the server by id. On the
 * main thread it then shows the content in a guide fragment and creates the recorder. The record
 * button toggles between recording and pausing, and it reveals the upload view once recording
 * starts. The upload button stops the recorder, checks and uploads the file, then saves the
 * returned string against the reading and the current baby.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MAudioConfig;
import midavel.android.amstory.audio.WavRecord;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.net.babyRead.NetBabyReadHandler;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.ui.fragment.ReadGuideFragment;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BabyReadActivity extends BaseActivity{

  @BindView(R.id.updateView)
  FrameLayout updateView;

  @BindView(R.id.frameLayout)
  FrameLayout frameLayout;

  private BabyReadInfo babyReadInfo;
  private FragmentManager manager;
  private ReadGuideFragment readGuideFragment;
  private Subscription infoSubscription;

  @Override
  public int getLayoutId() {
    return R.layout.activity_baby_read;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Without login the screen closes before any fragment, recorder or request is set up.
    if(needLogin()){
      ToastUtils.showToast("请先登录再使用该功能");
      finish();
      return;
    }
    manager = getSupportFragmentManager();
    Observable<BabyReadInfo> babyInfoObserver;
    // A reading passed in the intent is wrapped in an Observable that emits it, so both sources
    // feed the same subscriber below.
    if(getIntent().hasExtra(BabyReadInfo.TAG)){
      babyInfoObserver =  Observable.create(subscriber ->{
        babyReadInfo = (BabyReadInfo) getIntent().getSerializableExtra(BabyReadInfo.TAG);
        subscriber.onNext(babyReadInfo);
      });
    }else {
      // Without an "id" extra the request is made for id 0.
      int id = getIntent().getIntExtra("id",0);
      babyInfoObserver = NetBabyReadHandler.getInstance().getBabyReadInfotById(id);
    }
    infoSubscription = babyInfoObserver
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(v->{
          babyReadInfo = v;
          // The fragment and recorder exist only after the info arrives, so until then babyRecord
          // and updateInBabyRead return early.
          loadImgInfo(v);
          try {
            // If this throws, the failure is only printed and wavRecord stays null, which leaves
            // the record and upload buttons doing nothing.
            initRecorder();
          } catch (IOException e) {
            e.printStackTrace();
          }
        },e->{
          e.printStackTrace();
          ToastUtils.showToast("宝宝读信息获取失败");
          finish();
        });
  }

  private void loadImgInfo(BabyReadInfo v) {
    readGuideFragment = new ReadGuideFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(ReadGuideFragment.STATIC_TAG,v.getContent());
    readGuideFragment.setArguments(bundle);
    manager.beginTransaction()
        .add(R.id.frameLayout,readGuideFragment,ReadGuideFragment.STATIC_TAG)
        .commit();
  }

  WavRecord wavRecord;
  private void initRecorder() throws IOException {
    // Keeps a single recorder even if the info is emitted more than once.
    if(wavRecord!=null)return;
    wavRecord = new WavRecord(new AudioBean() {

      @Override
      public int getOrder() {
        return 0;
      }

      @Override
      public String getPath() {
        // Every recording on this screen uses the same fixed temp file. If creating the file
        // fails, the error is printed and the path is still returned.
        String localPath = AppConfig.PATH_TEMP+"/baby_read.wav";
        File f = new File(localPath);
        if(!f.exists()){
          try {
            f.createNewFile();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        return localPath;
      }
    },true);
  }

  public void babyRecord(View view) {
    Log.i(TAG, "babyRecord() called with: view = [" + view + "]"+view.isSelected());
    // The view's selected state tracks recording: selected means recording is in progress, so a
    // click pauses, and otherwise it starts recording and shows the upload view.
    if(wavRecord==null)return;
    boolean isSelected = view.isSelected();
    if(isSelected){
      wavRecord.pause();
    }else {
      wavRecord.record();
      updateView.setVisibility(View.VISIBLE);
    }
    // Flipping the state after acting on it keeps the button in step with the recorder.
    view.setSelected(!isSelected);
  }


  public void backInBabyRead(View view) {
    onBackPressed();
  }

  @Override
  protected void onDestroy() {
    unSubscribe(infoSubscription);
    // Pauses any recording still running when the screen is destroyed.
    if(wavRecord!=null) wavRecord.pause();
    super.onDestroy();
  }

  public void updateInBabyRead(View view) {
    // Both early exits come before showLoading, so no loading indicator is left showing.
    if(showLogin()) return;
    if(wavRecord==null) return;
    showLoading();
    if(wavRecord!=null){
      // mStop emits the recorded audio bean. Its path is checked, the file is uploaded, and the
      // string the upload returns is passed to saveBabyRead.
      wavRecord.mStop()
          .subscribeOn(Schedulers.io())
          .flatMap(new Func1<AudioBean, Observable<String>>() {
            @Override
            public Observable<String> call(AudioBean localFilePath) {
              Log.i(TAG, "call: path = [ "+localFilePath.getPath()+" ]");
              String path = localFilePath.getPath();
              // A missing path or a file with nothing past its header becomes an error with the
              // message "1". The error handler maps that to the "record first" toast instead of a
              // generic failure.
              if(TextUtils.isEmpty(path)|| new File(path).length() <= MAudioConfig.WAV_HEAD_LENGTH){
                return Observable.create(subscriber -> {
                  subscriber.onError(new Exception("1"));
                });
              }
              return NetBabyReadHandler.getInstance().uploadBabyReadAudioFile(localFilePath.getPath());
            }
          }).flatMap(new Func1<String, Observable<BabyRead>>() {
        @Override
        public Observable<BabyRead> call(String s) {
          // babyReadInfo is set here because wavRecord is only created after the info has arrived.
          return NetBabyReadHandler.getInstance().saveBabyRead(babyReadInfo.getId(),SpUtils.getInstance().getCurrentBabyId(),s);
        }
      }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(v->{
            stopLoading();
            ToastUtils.showToast("上传成功");
            finish();
          },throwable -> {
            // Matches the "1" message raised when no recording was made.
            if(TextUtils.equals(throwable.getMessage(),"1")){
              ToastUtils.showToast("请先录一段吧");
              stopLoading();
            }else {
              stopLoading();
              throwable.printStackTrace();
              ToastUtils.showToast("上传失败");
            }
          });
    }
  }
}
