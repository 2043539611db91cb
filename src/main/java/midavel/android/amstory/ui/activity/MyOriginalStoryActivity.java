/*
 * Hosts the original-story list inside the shared ObstructionumActivity frame. The title bar takes
 * its text from the fragment and closes the screen from its left button, and the extra text button
 * is made visible with an icon and the label 创作. getFragment creates MyOriginalStoryFragment on
 * first use and keeps it, so initTitle and any other caller work with one instance.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.MyOriginalStoryFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.TextView;

/**
 * 原创故事
 *
 */

public class MyOriginalStoryActivity extends ObstructionumActivity{

    private MyOriginalStoryFragment fragment;


    @Override
    protected void initTitle(TitleBar title) {
        title.addLeftClickListener(v -> {
            finish();
        });
        title.setText(getFragment().getTitle());
    }

    /**
     * 增加创作按钮
     * 出现一个创作按钮,创作按钮跳转到创建故事封面的activity中
     * @param extra
     */
    @Override
    protected void initExtraFunc(TextView extra) {
        extra.setVisibility(View.VISIBLE);
        // Puts the icon on the start side of the text, which follows layout direction rather than
        // always the left.
        extra.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_stub_origin_story, 0, 0, 0);
        extra.setText("创作");
        extra.setOnClickListener(v -> {
            //页面跳转,从原创故事界面到创建故事封面
            Router.newIntent(context)
                    .to(CreateStoryCoverActivity.class)
                    .launch();
        });
    }



    @Override
    protected BaseObstructionumFragment getFragment() {
        // Lazy creation keeps a single fragment per activity instance, so the title shown in
        // initTitle belongs to the fragment actually returned.
        if (fragment == null) {
            fragment = new MyOriginalStoryFragment();
        }
        return fragment;
    }
}
