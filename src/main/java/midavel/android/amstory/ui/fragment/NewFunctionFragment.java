/*
 * Shows one page of a new-feature introduction. Its arguments give the title, description,
 * animation file, background drawable, image asset folder and page position. Positions 0 and 1
 * show a fixed indicator image. Any other position shows an enter button that opens the main
 * screen, closes the host activity and saves isFirst as false. Without arguments, the fragment
 * goes straight to the main screen.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.MainActivity;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ViewUtil;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

public class NewFunctionFragment extends BaseFragment {
    @BindView(R.id.pic)
    LottieAnimationView mPic;
    @BindView(R.id.func)
    ImageView mFunc;
    @BindView(R.id.funcEnter)
    TextView mFuncEnter;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;

    /**
     * Argument keys read by initData and replay.
     */
    public static final String POSITION = "position";
    public static final String TITLE = "title";
    public static final String DESC = "desc";
    public static final String AE_NAME = "ae_name";
    public static final String PIC_ID = "pic_id";
    public static final String ASSET_FOLDER = "asset_folder";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_function;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // replay runs before the null check. With no arguments it has already launched the main
        // screen and finished the activity, so this method just returns.
        replay();
        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }

        mTitle.setText(arg.getString(TITLE));
        mDescription.setText(arg.getString(DESC));
    }

    /**
     * Sets up the indicator or enter button from the arguments and restarts the animation. It can
     * be called again on an already set-up fragment.
     */
    public void replay() {
        Bundle arg = getArguments();
        if (arg == null) {
            routeToNextPage();
            return;
        }

        String aeName = arg.getString(AE_NAME);
        // A missing int key reads as 0, so a page without POSITION is treated as position 0.
        int picId = arg.getInt(PIC_ID);
        String folder = arg.getString(ASSET_FOLDER);

        int position = arg.getInt(POSITION);
        if (position == 0) {
            ViewUtil.visible(mFunc);
            ViewUtil.gone(mFuncEnter);
            mFunc.setImageResource(R.drawable.stub_new_func_indicator_1);
        } else if (position == 1) {
            ViewUtil.visible(mFunc);
            ViewUtil.gone(mFuncEnter);
            mFunc.setImageResource(R.drawable.stub_new_func_indicator_2);
        } else {

            ViewUtil.gone(mFunc);
            ViewUtil.visible(mFuncEnter);

            mFuncEnter.setOnClickListener(v -> routeToNextPage());
        }

        loadAnim(aeName, picId, folder);
    }

    /**
     * Opens the main activity with tag "0" and a fade, finishes the host activity when the
     * fragment is still attached, then saves isFirst as false.
     */
    private void routeToNextPage() {
        Router.newIntent(getActivity())
                .to(MainActivity.class)
                .putString(MainActivity.MAIN_TAG, "0")
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .launch();

        if (getActivity() != null) {
            getActivity().finish();
        }

        SpUtils.getInstance().save("isFirst", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback while the page is not in the foreground. replay starts it again from the
        // beginning.
        mPic.cancelAnimation();
    }

    /**
     * The background drawable is set behind the animation. loop(false) makes it play once and stop
     * on its last frame.
     */
    private void loadAnim(String aeName, int picId, String imgAssetFolder) {
        mPic.setBackgroundResource(picId);
        mPic.setImageAssetsFolder(imgAssetFolder);
        mPic.useHardwareAcceleration();
        mPic.enableMergePathsForKitKatAndAbove(true);
        mPic.setAnimation(aeName);
        mPic.loop(false);
        mPic.playAnimation();
    }
}
