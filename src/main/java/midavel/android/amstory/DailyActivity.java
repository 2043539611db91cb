/*
 * Shows one daily entry passed in the intent: its title, text and a wrapping grid of picture
 * thumbnails, each opening a picture viewer at its own position. initData reads the parcelable
 * stored under TAG and closes the screen if it is missing. It then reports the entry as read on an
 * io thread and fills the views. Picture URLs come from a JSON array string, with a single-URL
 * field as fallback.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.daily.NetDailyHandler;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DailyActivity extends BaseActivity {

    /**
     * Also the intent extra key under which the Daily parcelable arrives.
     */
    public static final String TAG = DailyActivity.class.getSimpleName();

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.title_content)
    TextView mTitleContent;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.pictureContainer)
    FlexboxLayout mPictureContainer;

    private Daily daily;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initIntentData();
        // With no entry nothing can be shown, so the screen closes before any view is touched or
        // any request is sent.
        if (daily == null) {
            finish();
            return;
        }
        // Both the result and any error of the read report are ignored, so the screen never waits
        // on it.
        callReadDaily();

        initTitle();
        mTitleContent.setText(daily.getTitle());
        mContent.setText(daily.getContent());
        loadPicsWithString();

    }

    private void loadPicsWithString() {

        // Clearing first keeps thumbnails from doubling if this runs again.
        mPictureContainer.removeAllViews();

        // For example "[\"a.jpg\",\"b.jpg\"]" gives two thumbnails; Gson returns null for a null
        // or empty string, which leads to the fallback below.
        ArrayList<String> list = (ArrayList<String>) new Gson().fromJson(daily.getPicUrls(), new TypeToken<List<String>>() {
        }.getType());

        // Fallback holds at most the single picUrl, and stays empty when that is empty too, so no
        // thumbnails appear.
        if (list == null) {
            list = new ArrayList<>();
            if (!TextUtils.isEmpty(daily.getPicUrl())) list.add(daily.getPicUrl());
        }

        // The lambda needs an effectively final reference, and list may have been reassigned
        // above.
        ArrayList<String> finalList = list;

        // A 3dp margin on every side puts 6dp between neighbouring 96dp-square thumbnails.
        int dimen = DensityUtil.dip2px(3);
        for (int i = 0; i < list.size(); i++) {
            String pic = list.get(i);
            ImageView iv = new ImageView(context);
            FlexboxLayout.LayoutParams llp = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(96), DensityUtil.dip2px(96));

            llp.setMargins(dimen, dimen, dimen, dimen);
            PictureLoadKit.loadImage(context, pic, iv, true);

            // The tapped index and the full list go to the viewer so it opens on this picture and
            // can page through the rest.
            final int finalI = i;
            iv.setOnClickListener(v -> {
                Router.newIntent(context)
                        .to(PictureDetailActivity.class)
                        .putStringArrayList(PictureDetailActivity.TAG, finalList)
                        .putInt(PictureDetailActivity.POSITION, finalI)
                        .launch();
            });

            mPictureContainer.addView(iv, llp);
        }
    }

    private void callReadDaily() {

        NetDailyHandler.getInstance()
                .readDaily(daily.getId())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {
                });

    }

    private void initTitle() {
        mTitle.addLeftClickListener((v) -> {
            onBackPressed();
        });
    }

    private void initIntentData() {
        daily = getIntent().getParcelableExtra(TAG);
    }
}
