/*
 * Shows a consecutive-login prompt and offers a shortcut to the first unread story. Two
 * independent requests run on the io scheduler and deliver on the main thread. The first fills the
 * title with the login-day count and the body with HTML prompt text. The second wires the open
 * button to the story detail screen, and when the intent carries the TAG extra it jumps there at
 * once. Every exit goes through finish, which fades out and stores a flag under TAG.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.app.NetAppHandler;
import midavel.android.amstory.net.app.bean.ContinuousLoginPrompt;
import midavel.android.amstory.net.readPlan.NetReadPlanHandler;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginDaysActivity extends BaseActivity {
    public static final String TAG = LoginDaysActivity.class.getSimpleName();

    @BindView(midavel.android.amstory.R.id.close) ImageView mFuncClose;
    @BindView(com.cjj.R.id.title) TextView mTitle;
    @BindView(R.id.content) TextView mContent;
    @BindView(midavel.android.amstory.R.id.funcOpen) TextView mFuncOpen;

    @Override public void initData(Bundle savedInstanceState) {
        setShowBadge(false);
        mFuncClose.setOnClickListener(v -> finish());

        NetAppHandler.getInstance().selectPrompt().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HttpBean<ContinuousLoginPrompt> result)-> {
                    ContinuousLoginPrompt bean = result.getObj();
                    // The text is set only when status is 1 and a prompt object came back;
                    // otherwise the layout's own text stays.
                    if (result.getStatus() == 1 && bean != null) {
                        String s = String.format(Locale.CHINA, "这是你陪伴孩子的第%d天~", bean.getContinuousLoginDays());
                        SpannableStringBuilder builder = new SpannableStringBuilder(s);
                        // Enlarges just the day number: the fixed prefix is nine characters and
                        // the suffix two. For 12 days the 13-character string gets a 24dp span
                        // over indexes 9 to 11, covering "12".
                        builder.setSpan(new AbsoluteSizeSpan(24, true), 9, s.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTitle.setText(builder);
                        mContent.setText(Html.fromHtml(bean.getPrompt(), null, null));
                    }
                }, Throwable::printStackTrace);

        NetReadPlanHandler.getInstance().getFirstUnreadStoryId().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HttpBean<Integer> result) -> {
                    if (NetResponseKit.checkResultValid(result)) {
                        mFuncOpen.setOnClickListener(v -> {
                            routerToStoryDetail(String.valueOf(result.getObj()));
                        });

                        // With the TAG extra present the user is sent on immediately, without
                        // tapping the button.
                        if (getIntent().hasExtra(TAG))
                            routerToStoryDetail(String.valueOf(result.getObj()));
                    }
                }, Throwable::printStackTrace);
    }

    private void routerToStoryDetail(String s) {
        Router.newIntent(context)
                .to(StoryDetailActivity.class)
                .putString("ID", s)
                .launch();
        // Finishing after the launch removes this prompt from the back stack.
        finish();
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // This runs on every exit, including through routerToStoryDetail, so the stored flag is
        // set whichever way the screen closes.
        SpUtils.getInstance().setBoolean(TAG,true);
    }
    @Override public int getLayoutId() {
        return midavel.android.amstory.R.layout.activity_login_days;
    }
}
