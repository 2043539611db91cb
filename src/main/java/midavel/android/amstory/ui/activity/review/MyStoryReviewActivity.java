/*
 * Hosts a MyStoryReviewFragment with a comment bar that the fragment drives through
 * CommentProvider. preComment opens the bar and keyboard with a hint, resetComment closes it and
 * restores the extra-function button, and getCurrentComment reads the typed text. The
 * extra-function button opens MyReadStoryActivity through the Router. Pressing Done on the
 * keyboard posts the text to the fragment, then clears the box and hides the keyboard.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.MyReadStoryActivity;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.MyStoryReviewFragment;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

public class MyStoryReviewActivity extends ObstructionumActivity implements CommentProvider {

    private MyStoryReviewFragment fragment;
    @BindView(R.id.commentContainer)
    ConstraintLayout mCommentContainer;
    @BindView(R.id.commentInput)
    EditText mCommentInput;

    @Override
    protected void initTitle(TitleBar title) {
        title.setText(getFragment().getTitle());
        title.addLeftClickListener(v -> finish());
    }

    /**
     * Returns the cached fragment with a narrower return type. The first call, from initTitle
     * during super.initData, creates it.
     */
    @Override
    protected MyStoryReviewFragment getFragment() {
        if (fragment == null){
            fragment = new MyStoryReviewFragment();
        }
        return fragment;
    }

    @Override
    protected void initExtraFunc(TextView extraFunc) {
        ViewUtil.visible(extraFunc);
        extraFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_commit_white,0,0,0);
        extraFunc.setText("创作");
        extraFunc.setOnClickListener(v -> Router.newIntent(context).to(MyReadStoryActivity.class).launch());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // super.initData must run first: it sets the fragment field through getFragment, which the
        // Done listener below uses, and it calls initExtraFunc.
        super.initData(savedInstanceState);
        mCommentInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only Done is consumed; any other editor action returns false and keeps its default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE){
                fragment.postComment(mCommentInput.getText().toString());
                clearInput();
                hideInput();
                return true;
            }
            return false;
        });
        // The comment bar starts hidden until preComment opens it.
        ViewUtil.gone(mCommentContainer);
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
        ViewUtil.gone(mCommentContainer);
        ViewUtil.visible(mExtraFunc);
    }

    @Override
    public void preComment(String desc) {
        ViewUtil.gone(mExtraFunc);
        ViewUtil.visible(mCommentContainer);
        mCommentInput.requestFocus();
        SoftKeyboardKit.show(mCommentInput);
        // A null desc means a plain comment. Otherwise the hint names the reply target, so desc
        // "abc" gives "回复abc:".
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
}
