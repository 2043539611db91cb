/*
 * Prompt screen offering to read a default story. Tapping the read button requests it on an io
 * thread and handles the reply on the main thread: on success it opens the story detail screen
 * with the story id, otherwise it shows a toast. Tapping the background just closes. Every close
 * uses a fade transition.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmptyPlayListActivity extends BaseActivity {

    public static final String TAG = EmptyPlayListActivity.class.getSimpleName();

    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.funcRead)
    TextView mFuncRead;
    @BindView(R.id.background)
    FrameLayout mBackground;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_play_list;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        mFuncRead.setOnClickListener((v) -> {

            NetStoryHandler.getInstance().getDefaultStory()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> {
                        HttpBean bean = (HttpBean) o;
                        // Success needs status 1 and a non-null obj, which is then cast to Story;
                        // its numeric id travels as the string extra "ID".
                        if (bean.getStatus() == 1 && bean.getObj() != null) {
                            Router.newIntent(context)
                                    .to(StoryDetailActivity.class)
                                    .putString("ID", String.valueOf(((Story) bean.getObj()).getId()))
                                    .launch();
                            finish();
                        } else {
                            ToastUtils.showToast("默认故事出了点问题...");
                        }

                    }, (o) -> {
                        ((Throwable) o).printStackTrace();
                    });

            // The screen finishes right after subscribing, without waiting for the reply; the
            // callbacks run later and still use context.
            finish();
        });

        mBackground.setOnClickListener(v -> finish());

    }

    @Override
    public void finish() {
        super.finish();
        // Because finish itself is overridden, each exit path, including the background tap and
        // the callbacks, gets the fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
