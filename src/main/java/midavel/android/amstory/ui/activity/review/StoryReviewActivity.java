/*
 * Shows the reviews of one story in a StoryReviewFragment and adds a comment bar that can switch
 * between a text box and an audio record button. Intent extras give the story id, an optional
 * review id, and whether to open the publish popup at once. They are read before the fragment is
 * built, so they reach its arguments. The extra-function button opens a
 * MainStoryReviewPublishPopup, and when publishing ends a ReviewChangeEvent is posted and the
 * fragment refreshes.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.event.ReviewChangeEvent;
import midavel.android.amstory.net.review.bean.StoryReview.CommentType;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.MainStoryReviewPublishPopup;
import midavel.android.amstory.ui.fragment.StoryReviewFragment;
import midavel.android.amstory.ui.widget.record.AudioRecorderButton;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class StoryReviewActivity extends ObstructionumActivity implements CommentProvider {

    @BindView(R.id.commentContainer)
    ConstraintLayout mCommentContainer;
    @BindView(R.id.commentInput)
    EditText mCommentInput;
    @BindView(R.id.commentAudio)
    AudioRecorderButton commentAudio;
    @BindView(R.id.funcCommentChangeInputType)
    ImageView funcCommentChangeInputType;
    private StoryReviewFragment fragment;
    private int storyId;
    /**
     * -1 means no review id was given, and the id is then left out of the fragment's arguments.
     */
    private int currentReviewId = -1;
    /**
     * Tracks which input the comment bar shows. initClick toggles it and changeCommentLayout
     * applies it.
     */
    private CommentType commentType = CommentType.TYPE_TEXT;
    public static final String STORY_ID = "story_id";
    public static final String CURRENT_REVIEW_ID = "current_review_id";
    public static final String NEED_SHOW_POPUP = "need_show_popup";
    private boolean needShowPopup = false;

    @Override
    protected void initTitle(TitleBar title) {
        title.setText(getFragment().getTitle());
        title.addLeftClickListener(v -> finish());
    }

    @Override
    protected StoryReviewFragment getFragment() {
        // Built once. initIntentData must already have read the ids; the base initData calls it
        // before initTitle reaches here. With no story extra, storyId keeps its default of 0 and
        // that is stored.
        if (fragment == null){
            fragment = new StoryReviewFragment();
            Bundle b = new Bundle();
            b.putInt(STORY_ID,storyId);
            if (currentReviewId!=-1){
                b.putInt(CURRENT_REVIEW_ID,currentReviewId);
            }
            fragment.setArguments(b);
        }
        return fragment;
    }

    @Override
    protected void initIntentData(Intent intent) {
        if (intent.hasExtra(STORY_ID)){
            storyId = getIntent().getIntExtra(STORY_ID,0);
        }
        if (intent.hasExtra(CURRENT_REVIEW_ID)){
            currentReviewId = getIntent().getIntExtra(CURRENT_REVIEW_ID,-1);
        }
        needShowPopup = intent.getBooleanExtra(NEED_SHOW_POPUP,false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs the base setup first. It reads the extras, caches the fragment that the Done
        // listener uses, and sets the extra-function listener that performClick below relies on.
        super.initData(savedInstanceState);
        mCommentInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                fragment.postComment(mCommentInput.getText().toString());
                clearInput();
                hideInput();
                return true;
            }
            return false;
        });
        // Starts with the bar hidden, the text box shown, and the audio button and type switch
        // hidden, which matches the TYPE_TEXT default.
        ViewUtil.gone(mCommentContainer);
        initClick();
        ViewUtil.visible(mCommentInput);
        ViewUtil.gone(commentAudio);
        funcCommentChangeInputType.setVisibility(View.GONE);

        // Simulates a tap on the extra-function button, which opens the publish popup at once.
        if (needShowPopup){
            mExtraFunc.performClick();
        }
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        // throttleFirst lets only the first click in each 600 ms window through, so a double tap
        // does not toggle twice. The subscription ends when the activity is destroyed, the handler
        // runs on the main thread, and errors are only printed.
        RxView.clicks(funcCommentChangeInputType)
                .throttleFirst(600,TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v->{
                    // Flips the mode, so TYPE_TEXT becomes TYPE_AUDIO and back, then updates the
                    // layout to match.
                    if (commentType == CommentType.TYPE_TEXT){
                        commentType = CommentType.TYPE_AUDIO;
                    }else if (commentType == CommentType.TYPE_AUDIO){
                        commentType = CommentType.TYPE_TEXT;
                    }
                    changeCommentLayout();
                },Throwable::printStackTrace);
    }

    /**
     * Text mode shows the text box and its keyboard. Audio mode shows the record button and hides
     * the keyboard. The switch icon changes with the mode.
     */
    private void changeCommentLayout() {
        switch (commentType){
            case TYPE_TEXT:
                ViewUtil.visible(mCommentInput);
                ViewUtil.gone(commentAudio);
                funcCommentChangeInputType.setImageResource(R.drawable.ic_func_comment_type_text);
                SoftKeyboardKit.show(mCommentInput);
                break;
            case TYPE_AUDIO:
                ViewUtil.gone(mCommentInput);
                ViewUtil.visible(commentAudio);
                funcCommentChangeInputType.setImageResource(R.drawable.ic_func_comment_type_audio);
                hideInput();
                break;
                default:break;
        }
    }

    @Override
    protected void initExtraFunc(TextView extraFunc) {
        ViewUtil.visible(extraFunc);
        extraFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_commit_white,0,0,0);
        extraFunc.setText("我也说几句……");
        extraFunc.setOnClickListener(v ->
                getPopup().setCallback(new MainStoryReviewPublishPopup.Callback() {
                                           @Override
                                           public void onPublishHide() {
                                               // Other listeners learn that reviews changed, and
                                               // this screen reloads its own list.
                                               EventBus.getDefault().post(new ReviewChangeEvent());
                                               getFragment().refreshData();
                                           }

                                           @Override
                                           public void onHide() {

                                           }
                                       }
                ).show(getSupportFragmentManager(),TAG));
    }

    private void hideInput() {
        SoftKeyboardKit.hide(context);
    }
    private void clearInput() {
        mCommentInput.setText("");
    }

    @Override
    public void resetComment() {
        mCommentInput.setHint("我也说两句……");
        // In audio mode the comment bar stays open and the extra-function button stays hidden;
        // only the hint is reset.
        if (commentType == CommentType.TYPE_TEXT){
            ViewUtil.gone(mCommentContainer);
            ViewUtil.visible(mExtraFunc);
        }
    }

    @Override
    public void preComment(String desc) {
        ViewUtil.gone(mExtraFunc);
        ViewUtil.visible(mCommentContainer);
        mCommentInput.requestFocus();
        SoftKeyboardKit.show(mCommentInput);
        // A null desc gives the plain hint. Otherwise desc "abc", for example, becomes "回复abc:".
        if (desc == null){
            mCommentInput.setHint("我也说两句……");
        }else {
            mCommentInput.setHint(String.format("回复%s:", desc));
        }
    }

    @Override
    public String getCurrentComment() {
        return mCommentInput.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_review;
    }


    public MainStoryReviewPublishPopup getPopup(){
        MainStoryReviewPublishPopup requestPublishPopup = new MainStoryReviewPublishPopup();
        Bundle b = new Bundle();
        b.putInt(STORY_ID,storyId);
        requestPublishPopup.setArguments(b);
        return requestPublishPopup;
    }
}
