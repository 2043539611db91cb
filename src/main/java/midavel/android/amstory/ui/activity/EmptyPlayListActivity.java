/*
 * Shows a prompt for an empty play list. Tapping the read button asks the server for a default
 * story and opens its detail screen, while tapping the background just closes the screen. Every
 * close plays a fade.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmptyPlayListActivity extends BaseActivity {

    public static final String TAG = EmptyPlayListActivity.class.getSimpleName();

    @BindView(R.id.func_read)
    TextView mFuncRead;
    @BindView(R.id.background)
    FrameLayout mBackground;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_play_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A reply needs status 1 and a non-null story; the story id then goes as a string under
        // the key "ID", and otherwise a toast is shown.
        mFuncRead.setOnClickListener(v -> {
            NetStoryHandler.getInstance().getDefaultStory()
                           .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                           .subscribe(
                                   bean -> {
                                       if (bean.getStatus() == 1 && bean.getObj() != null) {
                                           Router.newIntent(context)
                                                 .to(StoryDetailActivity.class)
                                                 .putString("ID", String.valueOf(bean.getObj().getId()))
                                                 .launch();
                                           finish();
                                       } else {
                                           ToastUtils.showToast("默认故事出了点问题...");
                                       }
                                   },
                                   Throwable::printStackTrace
                           );
            // finish runs right after subscribing, so the screen closes without waiting for the
            // reply; the callback still launches from the context field.
            finish();
        });
        mBackground.setOnClickListener(v -> {finish();});
    }

    @Override
    public void finish() {
        super.finish();
        // Placed in finish, so both the read button and the background tap get the fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
