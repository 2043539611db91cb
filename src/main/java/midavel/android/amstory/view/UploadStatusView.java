/*
 * Non-cancelable dialog showing a progress bar and a random tip while audio work runs. In
 * self-update mode a two-second timer started in onResume advances the bar by steps that halve
 * each tick and never pass 99; otherwise each DownloadCompleteEvent from EventBus advances it
 * once. The fragment registers with EventBus in onCreateView, and onDestroy unregisters it, stops
 * the timer and unbinds the views.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.event.DownloadCompleteEvent;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UploadStatusView extends DialogFragment {

    @BindView(R.id.progress)
    HorizontalProgressBarWithNumber mProgress;

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.background)
    TextView mBackground;

    /**
     * Each constant pairs a label with a percentage; the setters change the shared enum constant
     * itself, so a change is seen wherever that constant is used.
     */
    public enum Status implements Serializable {
        DOWNLOAD("下载中", 50),
        ADJUST_EFFECT_VOLUME("调整特殊音效音量中...", 10),
        ADJUST_BGM_VOLUME("调整背景音乐音量中...", 20),
        MIX_EFFECTS("混合特殊音效中...", 30),
        CHECK_FILE("检查文件中...", 50),
        LINK("链接所有已读句子中...", 60),
        MIX_BGM("混合背景音乐中...", 70),
        INSERT_SOUNDS("向原始音效插入已读句子中", 60),
        PREPARE_PLAYING("准备播放中", 80),
        UPLOAD("上传中...", 90),
        FAILED("失败了...", 99),
        COMPLETE("完成！", 100),
        CANCELED("取消", 0)
        ;

        Status(String content, int progress) {
            this.content = content;
            this.progress = progress;
        }

        private String content;
        private int progress;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    private Unbinder unbinder;

    private Status status = Status.DOWNLOAD;

    private Subscription subscription;

    /**
     * Step size for updateProgressFake; it is halved before each use, so the first tick adds 20.
     */
    private int prevAddition = 40;

    private String[] textList = new String[]{
            "可以把喜欢的故事收藏到书架哦~",
            "分类搜索里的标签可以叠加搜索哟~",
            "多关注别人比较容易涨粉哦~",
            "多读一读专题故事里的小故事更容易触发徽章哦~",
            "他人作品可以批量收藏哦~",
            "参加“我要上精选”活动有超多大奖等着你哦~",
            "为不同段落适当添加音效会让故事更加生动哦～",
            "在安静封闭的场所录制效果更佳～",
            "改变固定音效自主添加为宝宝打造专属故事～",
            "背景音乐和音效太少不和心意？联系我们吧～",
            "一键美化可以自动添加背景音乐和音效哦~"
    };

    /**
     * Chooses between the timer in onResume (true) and event-driven steps in
     * handleDownloadCompleteEvent (false).
     */
    private boolean selfUpdate = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_status, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // Back presses and outside taps do not dismiss the dialog, so the code that showed it has
        // to close it.
        setCancelable(false);
        mMessage.setText(textList[new Random().nextInt(textList.length)]);
        Random random = new Random();
        // nextInt(50) gives 0 to 49, so the bar starts between 1 and 50.
        int startProgress = random.nextInt(50) + 1;
        mProgress.setProgress(startProgress);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so the window adds no background of its own behind the
            // inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selfUpdate) {
            // onResume can run several times; cancelling any running timer first keeps a single
            // timer going.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // The first tick comes after 2 seconds, then one every 2 seconds; ticks are moved to
            // the main thread because they change views.
            subscription = Observable.interval(2, 2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((e) -> {
                        updateProgressFake();
                    }, Throwable::printStackTrace);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleDownloadCompleteEvent(DownloadCompleteEvent event) {
        if (!selfUpdate) {
            updateProgressFake();
        }
    }

    // Halves the step each tick (never below 1) and caps the progress at 99
    private void updateProgressFake() {
        // Example from 30: the ticks give 50, 60, 65, 67 and 68, then one more per tick until 99,
        // where it stays.
        float prevProgress = mProgress.getProgress();
        prevAddition /= 2;
        // Integer halving turns 1 into 0, so this clamp keeps every later tick adding 1.
        if (prevAddition <= 1) {
            prevAddition = 1;
        }
        float addProgress = prevProgress + prevAddition;
        addProgress = addProgress >= 99 ? 99 : addProgress;
        mProgress.setProgress(addProgress);
        mMessage.setText(textList[new Random().nextInt(textList.length)]);
    }

    public void updateStatus(Status status) {
        this.status = status;
    }

    public void setText(String message) {
         // Replaces the tip; the next progress tick sets a random tip over it again.
         mMessage.setText(message);
    }
}
