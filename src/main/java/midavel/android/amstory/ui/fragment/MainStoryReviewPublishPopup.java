/*
 * Shows a full-screen bottom-sheet dialog where the user rates a story and writes either a voice
 * or a text review, with up to nine pictures, then uploads and posts it. The input mode, the
 * recording path and duration, and the chosen pictures live in fields. Click handlers, the
 * recorder callback and the gallery result all update these fields, and the views are refreshed
 * from them. Publishing chains the picture upload, an optional audio upload and the review
 * request, passing results through one StoryReviewPublishEntity. A per-story draft is read from
 * the local comment cache when the dialog is built and written back in onDestroy, or deleted after
 * a successful publish.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.db.CommentCacheDatabase;
import midavel.android.amstory.db.dao.StoryReviewCommentDao;
import midavel.android.amstory.db.entity.StoryReviewEntity;
import midavel.android.amstory.db.entity.StoryReviewPublishEntity;
import midavel.android.amstory.kit.AudioPlayManager;
import midavel.android.amstory.kit.IAudioPlayListener;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.review.NetStoryReviewHandler;
import midavel.android.amstory.net.review.bean.StoryReview;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.ui.widget.record.AudioRecorderButton;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ScreenUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * desc 故事评论发布弹出框
 */
public class MainStoryReviewPublishPopup extends AppCompatDialogFragment {

    /**
     * Used as the analytics event prefix, so event names look like
     * "MainStoryReviewPublishPopup_clickChangeInputType".
     */
    public static final String TAG = "MainStoryReviewPublishPopup";

    /**
     * Upper bound for the gallery selection; once this many pictures are chosen, the add-picture
     * tile is no longer shown.
     */
    private static final int MAX_PIC_COUNT = 9;

    private Callback callback;

    @BindView(R.id.reviewRating)
    RatingBar mReviewRating;
    @BindView(R.id.reviewContent)
    EditText mReviewContent;
    @BindView(R.id.edit_pic_container)
    FlexboxLayout mPictureContainer;
    @BindView(R.id.funcPublish)
    TextView mFuncPublish;

    @BindView(R.id.reviewTextContainer)
    FrameLayout reviewTextContainer;
    @BindView(R.id.reviewAudioShape)
    View reviewAudioShape;
    @BindView(R.id.reviewAudioTime)
    TextView reviewAudioTime;
    @BindView(R.id.funcAudioDelete)
    TextView funcAudioDelete;
    @BindView(R.id.stubReviewAudioBg)
    View stubReviewAudioBg;

    @BindView(R.id.reviewAudio)
    AudioRecorderButton reviewAudio;
    @BindView(R.id.funcChangeInputType)
    TextView funcChangeInputType;
    @BindView(R.id.reviewTypeAudio)
    Group reviewTypeAudio;
    @BindView(R.id.reviewAudioInfo)
    Group reviewAudioInfo;

    @BindView(R.id.reviewMainContainer)
    ConstraintLayout reviewMainContainer;

    /**
     * Replaced wholesale by the gallery result list in getMultiPics, so the initial capacity only
     * matters before the first pick.
     */
    private List<MediaBean> currentPics = new ArrayList<>(MAX_PIC_COUNT);

    /**
     * Null means there is no recording; the visibility logic and the audio-mode publish check both
     * treat it as that flag.
     */
    private String audioLocalFilePath;

    /**
     * Recording length as reported by the recorder, shown and sent followed by a double quote,
     * e.g. 12 becomes 12".
     */
    private int audioDuration = 0;

    /**
     * Side length in pixels of each square picture tile; calcPictureWidth sets it, and it must run
     * before any tile is built.
     */
    private int pictureWidth;

    /**
     * Stays true unless a publish succeeds; onDestroy reads it to choose between saving the draft
     * and deleting it.
     */
    private boolean needCache = true;

    private Disposable funcInputTypeDisposable;
    private Disposable funcAudioDeleteDisposable;
    private Disposable reviewAudioShapeDispose;

    private int storyId;

    //根据输入类型判断
    private StoryReview.CommentType type = StoryReview.CommentType.TYPE_AUDIO;

    /**
     * Tracks whether the add-picture tile is already in mPictureContainer, so showNormalAddPicFunc
     * does not add a second one.
     */
    private boolean existDefaultFunction;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The story id comes from the "story_id" argument; without arguments it falls back to 0,
        // which is also the key used for the draft lookup.
        if (getArguments() != null) {
            storyId = getArguments().getInt("story_id");
        } else {
            storyId = 0;
        }
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.CustomBottomSheetDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_story_review_publish_audio, null, false);
        // Binding must happen before initView and initClick, because both touch the bound views
        // straight away.
        ButterKnife.bind(this, view);
        // The content is nested inside a bottom-sheet container whose outside area dismisses the
        // dialog.
        dialog.setContentView(wrapInBottomSheet(0, view, null));
        Window window = dialog.getWindow();
        if (window != null) {
            // On Lollipop and later the window draws its own system bar backgrounds, with an
            // opaque status bar and a translucent navigation bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // A full-screen window lets the wrapping container receive the outside taps that
            // dismiss it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // initView comes before initClick, but both only prepare views and listeners; the draft
        // itself arrives later on the main thread.
        initView();
        initClick();
        return dialog;
    }

    private void initView() {
        calcPictureWidth();
        showNormalAddPicFunc(0);
        initCommentWithDraft();
    }

    private void initCommentWithDraft() {
        // The database read runs on a new thread, and the result is then posted to the main thread
        // to touch views. With no draft, resetAudioInfo(0, null) still runs, so the audio info
        // group is hidden.
        Schedulers.newThread().createWorker().schedule(() -> {
            StoryReviewEntity storyTextReview = CommentCacheDatabase.getInstance().storyReviewCommentDao().getCurrentStoryTextReview(storyId);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                if (storyTextReview != null) {
                    mReviewContent.setText(storyTextReview.getTextContent());
                    // Restores the recording saved with the draft; only the text, the path and the
                    // duration are part of a draft, while rating and pictures are not.
                    resetAudioInfo(storyTextReview.getAudioDuration(), storyTextReview.getAudioLocalFilePath());
                } else {
                    resetAudioInfo(0,null);
                }
            });
        });
    }

    private void calcPictureWidth() {
        // Four tiles per row: the screen width minus two 14dp side paddings and three 8dp gaps,
        // divided by 4. E.g. a 1080 px screen where dip2px(14) gives 42 and dip2px(8) gives 24
        // yields (1080 - 84 - 72) / 4 = 231.
        pictureWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(14) * 2 - DensityUtil.dip2px(8) * 3) / 4;
    }

    private void initClick() {
        mFuncPublish.setOnClickListener(v -> publish());
        // Each click stream keeps only the first click in any 600 ms window; its Disposable is
        // kept so onDestroy can stop it.
        funcInputTypeDisposable = RxView.clicks(funcChangeInputType)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> {
                    changeInputType();
                    reloadInputLayout();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("oldType", type.name());
                    MobclickAgent.onEvent(getContext(), TAG + "_clickChangeInputType", map);
                }, Throwable::printStackTrace);
        // Deleting the recording clears the path and duration, which hides the info group and
        // stops playback through resetAudioInfo.
        funcAudioDeleteDisposable = RxView.clicks(funcAudioDelete)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> {
                    resetAudioInfo(0, null);
                }, Throwable::printStackTrace);
        reviewAudioShapeDispose = RxView.clicks(reviewAudioShape)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> {
                    clickAudioShape();
                }, Throwable::printStackTrace);
        // A finished recording replaces any earlier one; the callback may not come on the main
        // thread, hence the posting inside changeAudioInfo.
        reviewAudio.setAudioFinishRecorderListener((audioTime, filePath) -> {
            resetAudioInfo(audioTime, filePath);
        });
    }

    /**
     * Tapping the waveform toggles playback of the local recording, and it does nothing in text
     * mode.
     */
    private void clickAudioShape() {
        if (type != StoryReview.CommentType.TYPE_AUDIO) {
            return;
        }
        if (AudioPlayManager.getInstance().isPlaying()) {
            AudioPlayManager.getInstance().stopPlay();
        } else {
            AudioPlayManager.getInstance().startPlay(getContext(), audioLocalFilePath, new IAudioPlayListener() {
                @Override
                public void onStart(@Nullable String filePath) {

                }

                @Override
                public void onStop(@Nullable String filePath) {

                }

                @Override
                public void onComplete(@Nullable String filePath) {

                }
            });
        }
    }

    /**
     * Two-state toggle between audio and text; the caller must then call reloadInputLayout to make
     * the views match.
     */
    private void changeInputType() {
        if (type == StoryReview.CommentType.TYPE_AUDIO) {
            type = StoryReview.CommentType.TYPE_TEXT;
        } else if (type == StoryReview.CommentType.TYPE_TEXT) {
            type = StoryReview.CommentType.TYPE_AUDIO;
        }
    }

    /**
     * Audio mode shows the recorder group and hides the text box; text mode does the reverse. The
     * switch button label names the mode the user would switch to next.
     */
    private void reloadInputLayout() {
        if (type == StoryReview.CommentType.TYPE_AUDIO) {
            reviewTypeAudio.setVisibility(View.VISIBLE);
            reviewTextContainer.setVisibility(View.GONE);
            // The info group, with its duration and delete button, appears only once a recording
            // exists.
            if (audioLocalFilePath == null) {
                reviewAudioInfo.setVisibility(View.GONE);
            } else {
                reviewAudioInfo.setVisibility(View.VISIBLE);
                reviewAudioTime.setText(String.format("%d\"", audioDuration));
            }
            funcChangeInputType.setText("切换文字");
        } else if (type == StoryReview.CommentType.TYPE_TEXT) {
            reviewAudioInfo.setVisibility(View.GONE);
            reviewTypeAudio.setVisibility(View.GONE);
            reviewTextContainer.setVisibility(View.VISIBLE);
            funcChangeInputType.setText("切换语音");
        }
    }

    private void changeAudioInfoInConstrainSet(ConstraintSet constraintSet) {
        if (audioLocalFilePath == null || type == StoryReview.CommentType.TYPE_TEXT) {
            constraintSet.setVisibility(R.id.reviewAudioInfo, View.GONE);
        } else {
            constraintSet.setVisibility(R.id.reviewAudioInfo, View.VISIBLE);
            reviewAudioTime.setText(String.format("%d\"", audioDuration));
        }
    }

    /**
     * Single entry point for changing the recording; the draft load, the delete button and the
     * recorder callback all use it.
     */
    private void resetAudioInfo(int duration, @androidx.annotation.Nullable String filePath) {
        audioDuration = duration;
        audioLocalFilePath = filePath;
        changeAudioInfo();
        // Stops any playback so a replaced or deleted recording does not keep playing.
        AudioPlayManager.getInstance().stopPlay();
    }

    private void changeAudioInfo() {
        // Posted to the main thread because resetAudioInfo is also reached from the recorder
        // callback.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (audioLocalFilePath == null || type == StoryReview.CommentType.TYPE_TEXT) {
                reviewAudioInfo.setVisibility(View.GONE);
            } else {
                reviewAudioInfo.setVisibility(View.VISIBLE);
                reviewAudioTime.setText(String.format("%d\"", audioDuration));
            }
        });
    }

    /**
     * Rebuilds the grid from currentPics: all views are removed first, which is why
     * existDefaultFunction is reset so the add tile can be appended again.
     */
    private void loadPicsWithList() {
        mPictureContainer.removeAllViews();
        existDefaultFunction = false;
        for (int i = 0; i < currentPics.size(); i++) {
            MediaBean picture = currentPics.get(i);
            ImageView imageView = new ImageView(getContext());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(pictureWidth, pictureWidth);
            // The fourth tile of each row (indices 3, 7, ...) gets no right margin, so four tiles
            // plus three gaps fill the width computed in calcPictureWidth.
            layoutParams.setMargins(0, 0, i % 4 == 3 ? 0 : DensityUtil.dip2px(8), DensityUtil.dip2px(8));
            PictureLoadKit.loadImage(getContext(), picture.getThumbnailSmallPath(), imageView, true);
            imageView.setOnClickListener(v -> {
                getMultiPics();
            });
            mPictureContainer.addView(imageView, layoutParams);
        }
        // The add tile takes the next grid slot, so its margin is computed from the picture count.
        showNormalAddPicFunc(currentPics.size());
    }

    /**
     * Appends the add-picture tile after the existing pictures. It is skipped when MAX_PIC_COUNT
     * pictures are chosen or when the tile is already present.
     */
    private void showNormalAddPicFunc(int currentPicCount) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.edit_add_pic);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(pictureWidth, pictureWidth);
        layoutParams.setMargins(0, 0, currentPicCount % 4 == 3 ? 0 : DensityUtil.dip2px(8), DensityUtil.dip2px(8));
        imageView.setImageResource(R.drawable.ic_story_review_func_add_pic);
        imageView.setOnClickListener(v -> {
            getMultiPics();
        });
        if (currentPics.size() < MAX_PIC_COUNT) {
            if (!existDefaultFunction) {
                mPictureContainer.addView(imageView, layoutParams);
                existDefaultFunction = true;
            }
        } else {
            // At the limit, no tile is added; tapping any picture still reopens the gallery.
            existDefaultFunction = false;
        }
    }

    public MainStoryReviewPublishPopup setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Only forwards to Callback.onHide; the dialog does not dismiss itself here.
     */
    public void doClick(){
        if(callback!=null){
            callback.onHide();
        }
    }

    /**
     * Validates the current mode's input, then uploads pictures, then the audio when in audio
     * mode, then posts the review. The loading indicator stays up until one of these steps ends
     * the flow.
     */
    private void publish() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoading();
        }
        String content = mReviewContent.getText().toString();
        // The loading indicator was already shown, so each early return must stop it.
        if (type == StoryReview.CommentType.TYPE_TEXT && TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论不能为空哦~随便说点什么吧~");
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).stopLoading();
            }
            return;
        }
        if (type == StoryReview.CommentType.TYPE_AUDIO && audioLocalFilePath == null) {
            ToastUtils.showToast("随便说点什么吧~");
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).stopLoading();
            }
            return;
        }
        // The entity carries data between the chained steps; its picture list and audio URL are
        // filled in as the uploads finish.
        StoryReviewPublishEntity publishEntity = new StoryReviewPublishEntity(storyId, content, audioLocalFilePath, audioDuration, null, new ArrayList<>(), type);
        // Pictures are uploaded by their original paths; an empty list is passed when none are
        // chosen.
        OssServer.getInstance().uploadIcons(getPictureList(), OssServer.Type.COMMENT)
                .map((List<String> s) -> {
                    publishEntity.setPicList(s);
                    return null;
                })
                .flatMap((Object o) -> {
                    if (publishEntity.getInputType() == StoryReview.CommentType.TYPE_AUDIO) {
                        return OssServer.getInstance().uploadFile(publishEntity.getAudioLocalFilePath(), OssServer.Type.COMMENT);
                    } else {
                        return Observable.just("");
                    }
                })
                .map((String url) -> {
                    publishEntity.setAudioUrl(url);
                    return null;
                })
                .flatMap((Object o) -> NetStoryReviewHandler.getInstance()
                        .addMainReview(storyId,
                                (int) mReviewRating.getRating(),
                                publishEntity.getPicList(),
                                0,
                                0,
                                getContent(publishEntity),
                                getDuration(publishEntity),
                                publishEntity.getAudioUrl(),
                                publishEntity.getInputType().getRequestValue()
                        ))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((HttpBean<?> bean) -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        ToastUtils.showToast("评论完成");
                        if (callback != null) {
                            callback.onPublishHide();
                        }
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).stopLoading();
                        }
                        // Clearing needCache before dismiss makes onDestroy delete the draft
                        // instead of saving it.
                        needCache = false;
                        dismiss();
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "评论失败"));
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).stopLoading();
                        }
                    }
                }, (Throwable e) -> {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).stopLoading();
                    }
                    ToastUtils.showToast("评论失败");
                    e.printStackTrace();
                });
    }

    /**
     * Audio reviews send a fixed placeholder text, and only text reviews send what the user typed.
     */
    private String getContent(StoryReviewPublishEntity storyReviewEntity) {
        if (storyReviewEntity.getInputType() == StoryReview.CommentType.TYPE_AUDIO) {
            return "这是一条语音评论，更新版本可以查看哦~";
        }
        return storyReviewEntity.getTextContent();
    }

    /**
     * Audio reviews send the duration with a trailing double quote, e.g. 12 becomes 12"; text
     * reviews send null.
     */
    private String getDuration(StoryReviewPublishEntity storyReviewEntity) {
        if (storyReviewEntity.getInputType() == StoryReview.CommentType.TYPE_AUDIO) {
            return storyReviewEntity.getAudioDuration() + "\"";
        } else {
            return null;
        }
    }

    /**
     * Puts the view into the local bottom-sheet layout. The view is added with the given params
     * when params are not null, and with defaults otherwise.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        final FrameLayout container = (FrameLayout) View.inflate(getContext(),
                R.layout.local_design_bottom_sheet_dialog, null);
        final FrameLayout bottomSheet = container.findViewById(R.id.local_design_bottom_sheet);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // Tapping outside the sheet dismisses the dialog, which leads to onDestroy saving the
        // draft.
        container.findViewById(R.id.touch_outside).setOnClickListener(v -> dismiss());
        //阻止弹起按钮的点击
        bottomSheet.setOnTouchListener((v, event) -> true);
        return container;
    }

    /**
     * Clears the callback and the click subscriptions, then either saves the current text and
     * recording as this story's draft or removes the stored draft.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
        clearDisposable();
        // The draft is written on a new thread, replacing any earlier draft for the same storyId.
        if (needCache) {//保存缓存
            Schedulers.newThread().createWorker().schedule(() -> {
                CommentCacheDatabase.getInstance().storyReviewCommentDao()
                .replaceCurrentStoryTextReview(new StoryReviewEntity(storyId,
                        mReviewContent.getText().toString(),
                        audioLocalFilePath,
                        audioDuration));
            });
        } else {//清除缓存
            clearCache();
        }
    }

    /**
     * Each null check covers the case where initClick never ran before destruction.
     */
    private void clearDisposable() {
        if (funcInputTypeDisposable != null) {
            funcInputTypeDisposable.dispose();
        }
        if (funcAudioDeleteDisposable != null) {
            funcAudioDeleteDisposable.dispose();
        }
        if (reviewAudioShapeDispose != null) {
            reviewAudioShapeDispose.dispose();
        }
    }

    /**
     * Looks up the stored draft by storyId on a new thread and deletes it only if one exists.
     */
    private void clearCache() {
        Schedulers.newThread().createWorker().schedule(() -> {
            StoryReviewCommentDao storyCommentDao = CommentCacheDatabase.getInstance().storyReviewCommentDao();
            StoryReviewEntity storyTextReview = storyCommentDao.getCurrentStoryTextReview(storyId);
            if (storyTextReview != null) {
                storyCommentDao.deleteCurrentStoryTextReview(storyTextReview);
            }
        });
    }

    /**
     * 多图选择
     */
    private void getMultiPics() {
        // Opens a multi-select image picker, preselecting the current pictures so the user edits
        // the set rather than adding to it.
        RxGalleryFinal show = RxGalleryFinal.with(getContext()).image().multiple();
        if (currentPics != null && !currentPics.isEmpty()) {
            show.selected(currentPics);
        }
        show.maxSize(MAX_PIC_COUNT).imageLoader(ImageLoaderType.GLIDE).subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) {
                // The picker result replaces the whole selection, so pictures the user deselects
                // disappear from the grid.
                currentPics = imageMultipleResultEvent.getResult();
                ToastUtils.showToast("已选择" + imageMultipleResultEvent.getResult().size() + "张图片");
                loadPicsWithList();
            }

            // The grid is also rebuilt when the picker completes.
            @Override
            public void onComplete() {
                super.onComplete();
                loadPicsWithList();
            }
        }).openGallery();
    }

    /**
     * 获取图片列表数据
     *
     * @return list
     */
    private List<String> getPictureList() {
        // Returns an empty list when no pictures are chosen, which the upload step accepts.
        List<String> pictureList = new ArrayList<>();
        if (currentPics != null) {
            for (MediaBean localMedia : currentPics) {
                pictureList.add(localMedia.getOriginalPath());
            }
        }
        return pictureList;
    }

    /**
     * onHide is fired from doClick, and onPublishHide only after a successful publish; the
     * reference is dropped in onDestroy.
     */
    public interface Callback {
        void onHide();

        void onPublishHide();
    }

}
