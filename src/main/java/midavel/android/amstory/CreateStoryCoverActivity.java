/*
 * Collects a story's title and cover image into an OriginPo draft, taken from the intent or
 * created new, and passes it on to CreateStoryContentActivity. Picking a cover goes through the
 * base activity's image chooser, and the cropped path comes back to imageCropAfter under the COVER
 * request code. Back either closes the screen at once or offers to save the draft through
 * OriginDao.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.db.origin.OriginDao;
import midavel.android.amstory.db.origin.OriginPo;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

public class CreateStoryCoverActivity extends BaseActivity {


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.addImageLl)
    LinearLayout addImageLl;
    @BindView(R.id.topRightTv)
    TextView topRightTv;


    /**
     * Request code that marks a crop result as the story cover.
     */
    private static final int COVER = 101;
    private OriginPo originPo;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the extra, a new OriginPo is used as the draft.
        if (getIntent().hasExtra(OriginPo.TAG)) {
            originPo = (OriginPo) getIntent().getSerializableExtra(OriginPo.TAG);
        } else {
            originPo = new OriginPo();
        }
        if (!TextUtils.isEmpty(originPo.getTitle())) {
            titleEt.setText(originPo.getTitle());
        }
        // A stored cover is shown, and the add-image prompt is hidden.
        if (!TextUtils.isEmpty(originPo.getCoverUrl())) {
            PictureLoadKit.loadImage(this, originPo.getCoverUrl(), imageView, true);
            addImageLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // This checks the draft, not the text field. A typed title is not in originPo before
        // topRightBt or saving, so before that only a chosen cover triggers the save prompt.
        if (TextUtils.isEmpty(originPo.getTitle()) && TextUtils.isEmpty(originPo.getCoverUrl())) {
            finish();
        } else {
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("是否需要保存草稿")
                    .setNormalActionButton("是", v -> {

                        // The typed title is copied into the draft only on this path; choosing no
                        // leaves the draft unchanged.
                        originPo.setTitle(titleEt.getText().toString());
                        originPo.setCoverUrl(originPo.getCoverUrl());
                        // An RId of 0 means the draft is not stored yet, so it is inserted; the id
                        // returned by add is not kept here.
                        if (originPo.getRId() == 0) {
                            OriginDao.getInstance().add(originPo);
                        } else {
                            OriginDao.getInstance().update(originPo);
                        }
                        finish();
                    })
                    .setDangerActionButton("否", v -> finish())
                    .show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_story;
    }


    public void backInCreateStory(View view) {
        onBackPressed();
    }


    public void chooseStoryCover(View view) {
        // Covers are cropped at a different size from paragraph images, which use 650 by 420.
        setCrapSize(800, 800);
        showImgChooseDialog(view, COVER);
    }

    /**
     * The title must be non-empty and a cover must be chosen. The typed title is written into
     * the draft here and when a draft is saved on back.
     */
    public void topRightBt(View view) {
        String title = titleEt.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不可为空");
        } else if (TextUtils.isEmpty(originPo.getCoverUrl())) {
            ToastUtils.showToast("封面不可为空");
        } else {
            originPo.setTitle(title);
            Router.newIntent(this)
                    .putSerializable(OriginPo.TAG, originPo)
                    .to(CreateStoryContentActivity.class)
                    .launch();
            finish();
        }
    }


    @Override
    public void imageCropAfter(String imagePath, int requestCode) {
        Log.i(TAG, "imageCropAfter() called with: imagePath = [" + imagePath + "], requestCode = [" + requestCode + "]");
        // An empty path leaves the current cover unchanged.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("路径错误");
        } else {
            // Only the COVER request code updates the draft and the preview; any other code is
            // ignored.
            if (requestCode == COVER) {
                originPo.setCoverUrl(imagePath);
                PictureLoadKit.loadRoundImage(this, imagePath, imageView, 1, true);
                addImageLl.setVisibility(View.GONE);
            }

        }
    }
}
