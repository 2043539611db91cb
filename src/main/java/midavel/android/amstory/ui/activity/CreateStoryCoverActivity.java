/*
 * This is the first step of story writing. It collects a title and a cover image for a draft
 * OriginPo, taken from the intent or created new, and then hands the draft to
 * CreateStoryContentActivity. The cover comes from the crop flow in BaseActivity, which returns
 * through imageCropAfter with request code COVER. The title is only copied into the draft on save
 * or on continue. Back offers to save the draft only when the stored draft already has a title or
 * a cover.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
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

    private OriginPo originPo;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.addImageLl)
    LinearLayout addImageLl;
    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.topRightTv)
    TextView topRightTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_story;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A draft is optional: a new story starts from an empty OriginPo, and a resumed one comes
        // from the content screen or a saved draft.
        if (getIntent().hasExtra(OriginPo.TAG)) {
            originPo = (OriginPo) getIntent().getSerializableExtra(OriginPo.TAG);
        } else {
            originPo = new OriginPo();
        }
        if (!TextUtils.isEmpty(originPo.getTitle())) {
            titleEt.setText(originPo.getTitle());
        }
        // When the draft already has a cover, the image is shown and the add-image prompt is
        // hidden.
        if (!TextUtils.isEmpty(originPo.getCoverUrl())) {
            PictureLoadKit.loadImage(this, originPo.getCoverUrl(), imageView, true);
            addImageLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the stored title and cover count here. Text typed in titleEt is not checked here,
        // so a typed title alone does not bring up the prompt.
        if (TextUtils.isEmpty(originPo.getTitle()) && TextUtils.isEmpty(originPo.getCoverUrl())) finish();
        else
            new CustomAlertDialog.Builder(getSupportFragmentManager())
                    .setMessage("是否需要保存草稿")
                    .setNormalActionButton("是", v -> {
                        // Saving takes the title currently typed in the field rather than the one
                        // stored in the draft.
                        originPo.setTitle(titleEt.getText().toString());
                        originPo.setCoverUrl(originPo.getCoverUrl());
                        // An rId of 0 means the draft has never been stored, so it is added;
                        // otherwise the existing row is updated.
                        if (originPo.getRId() == 0)
                            OriginDao.getInstance().add(originPo);
                        else
                            OriginDao.getInstance().update(originPo);
                        finish();
                    })
                    .setDangerActionButton("否", v -> {
                        finish();
                    })
                    .show();
    }

    public void backInCreateStory(View view) {
        onBackPressed();
    }

    public void chooseStoryCover(View view) {
        // Story covers are cropped square at 800 by 800. COVER tags the result so imageCropAfter
        // can recognize it.
        setCrapSize(800, 800);
        showImgChooseDialog(view, COVER);
    }

    /**
     * The title is checked first and then the cover, and the first failure shows a toast and
     * stops. The draft is passed on without being stored here.
     */
    public void topRightBt(View view) {
        String title = titleEt.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不可为空");
            return;
        }
        if (TextUtils.isEmpty(originPo.getCoverUrl())) {
            ToastUtils.showToast("封面不可为空");
            return;
        }
        // The typed title only enters the draft at this point, just before it is handed on.
        originPo.setTitle(title);
        Router.newIntent(this)
                .putSerializable(OriginPo.TAG, originPo)
                .to(CreateStoryContentActivity.class)
                .launch();
        // The cover screen finishes, so back on the content screen relaunches it rather than
        // returning here.
        finish();
    }

    private static final int COVER = 101;

    @Override
    public void imageCropAfter(String path, int requestCode) {
        Log.i(TAG, "imageCropAfter() called with: imagePath = [" + path + "], requestCode = [" + requestCode + "]");
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast("路径错误");
            return;
        }
        // After the empty-path check, results with any other request code are ignored.
        if (requestCode == COVER) {
            originPo.setCoverUrl(path);
            // The stored cover is the local cropped path; it is uploaded only when the story is
            // published.
            PictureLoadKit.loadRoundImage(this, path, imageView, 1, true);
            addImageLl.setVisibility(View.GONE);
        }
    }
}
