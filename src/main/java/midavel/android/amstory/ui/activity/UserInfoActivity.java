/*
 * Shows the user's avatar and a UserInfoUserDetailFragment for a User passed in the "user" extra,
 * and lets the avatar be replaced. initData reads the user, loads the avatar and adds the fragment
 * with the user as its argument. Each onResume fetches the user's own info again and reloads the
 * avatar. Tapping the avatar opens an image chooser with request code 2002. imageCropAfter uploads
 * the cropped file, passes the returned URL to the fragment, posts a UserInfoChangeEvent and shows
 * the local image.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.event.UserInfoChangeEvent;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.ui.fragment.UserInfoUserDetailFragment;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.cjj.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar          mTitle;

    @BindView(midavel.android.amstory.R.id.user_info_user_avatar)
    CircleImageView   mUserInfoUserAvatar;

    private UserInfoUserDetailFragment fragment;

    private User user;

    @Override
    protected void onResume() {
        super.onResume();
        // A result of 1 replaces the user field and reloads the avatar. The fragment keeps the
        // User it was created with.
        NetUserHandler.Companion.getInstance()
            .getUserSelfInfo((result, user) -> {
                if(result == 1){
                    UserInfoActivity.this.user = user;
                    updateUserHeadImg();
                }
                return false;
            });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initTitleListener();

        // Must run before the fragment's bundle is built, since that bundle takes the user field
        // read here. The user may still be null if the extra is missing.
        initUserAndBabyData();

        initClickListener();

        fragment = new UserInfoUserDetailFragment();
        Bundle userArgs = new Bundle();
        userArgs.putSerializable(User.Companion.getTAG(), user);
        fragment.setArguments(userArgs);

        getSupportFragmentManager()
                .beginTransaction()
                .add(midavel.android.amstory.R.id.user_info_pager, fragment)
                .commit();
    }

    private void initTitleListener() {
        mTitle.addLeftClickListener(view -> finish());
    }

    private void initClickListener() {
        mUserInfoUserAvatar.setOnClickListener(v -> showDialog());
    }

    private void initUserAndBabyData() {
        if(getIntent().hasExtra("user")){
            user = ((User) getIntent().getSerializableExtra("user"));
        }

        updateUserHeadImg();
    }

    private void updateUserHeadImg() {
        // The avatar load is skipped while no user is known, either from the intent or from the
        // onResume fetch.
        if(user != null){
            PictureLoadKit.loadImage(context, user.getHeadImgUrl(), mUserInfoUserAvatar);
        }
    }

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.activity_user_info;
    }

    private void showDialog() {
        // Sets the crop size to 150 by 150, then opens the chooser. Code 2002 is the request code
        // that imageCropAfter handles.
        setCrapSize(150, 150);
        showImgChooseDialog(null, 2002);
    }

    @Override
    public void imageCropAfter(String imgPath, int reqCode) {
        switch (reqCode) {
            case 2002:
                // An empty path or a missing file ends the handler without a toast.
                if(TextUtils.isEmpty(imgPath)) return;

                File file = new File(imgPath);
                if(!file.exists()) return;

                OssServer.getInstance()
                        .uploadHeadImage(imgPath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            // After a successful upload, the fragment gets the URL returned by
                            // OssServer. The avatar view shows the local cropped file rather than
                            // that URL.
                            fragment.setNewHeadImageUrl(result);
                            ToastUtils.showToast("修改成功");
                            EventBus.getDefault().post(new UserInfoChangeEvent());
                            PictureLoadKit.loadImage(context, imgPath, mUserInfoUserAvatar);
                        }, (e) -> {
                            e.printStackTrace();
                            ToastUtils.showToast("修改失败");
                        });
                break;
        }
    }

    public TitleBar getTitleBar(){
        return mTitle;
    }

}
