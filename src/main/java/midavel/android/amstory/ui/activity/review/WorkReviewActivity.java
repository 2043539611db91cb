/*
 * Hosts the comment screen for a work: it reads the work id and an optional review id from the
 * launch intent, and passes them as arguments to a lazily built review fragment that supplies the
 * title and content. It owns the bottom comment input and forwards typed text to that fragment. It
 * serves as the CommentProvider, so other code can set the reply hint, focus the input and read
 * the current draft.
 */
package midavel.android.amstory.ui.activity.review;

import midavel.android.amstory.R;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.WorkReviewFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.SoftKeyboardKit;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

/**
 * getFragment reuses a single fragment instance, so the ids read from the intent are captured only
 * once, at its first call.
 */
public class WorkReviewActivity extends ObstructionumActivity implements CommentProvider {
    public static final String CURRENT_REVIEW_ID = "current_review_id";
    public static final String WORK_ID = "work_id";

    /**
     * Built by getFragment; the editor-action listener also reads this field directly.
     */
    private WorkReviewFragment fragment;

    private int workId;

    /**
     * Zero means no particular review is targeted, and the argument is then left out of the
     * bundle.
     */
    private int currentReviewId;

    @BindView(R.id.commentInput)
    EditText mCommentInput;

    @BindView(R.id.commentContainer)
    ConstraintLayout mCommentContainer;
    @BindView(R.id.funcCommentChangeInputType)
    ImageView funcCommentChangeInputType;

    @Override
    protected void initTitle(TitleBar titleBar) {
        // Uses getFragment rather than the field, so the title works even if the fragment has not
        // been built yet.
        titleBar.setText(getFragment().getTitle());
        titleBar.addLeftClickListener(view -> finish());
    }

    @Override
    protected BaseObstructionumFragment getFragment() {
        // Arguments are set only while the fragment is first created, so later changes to workId
        // or currentReviewId do not reach an existing fragment.
        if (fragment == null) {
            fragment = new WorkReviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(WORK_ID, workId);
            // A missing CURRENT_REVIEW_ID key lets the fragment tell "no target review" apart from
            // an explicit id.
            if (currentReviewId != 0) {
                bundle.putInt(CURRENT_REVIEW_ID, currentReviewId);
            }
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extras are read before super.initData, so any getFragment call made from the base
        // class already sees the right ids.
        if (getIntent().hasExtra(WORK_ID)) {
            workId = getIntent().getIntExtra(WORK_ID, 0);
        }
        if (getIntent().hasExtra(CURRENT_REVIEW_ID)) {
            currentReviewId = getIntent().getIntExtra(CURRENT_REVIEW_ID, 0);
        }
        super.initData(savedInstanceState);

        mCommentInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action posts; returning false for other actions leaves them to the
            // default IME handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String comment = mCommentInput.getText().toString();
                fragment.postComment(comment);
                // The input is cleared and the keyboard hidden after posting, so the next comment
                // starts empty.
                clearInput();
                hideInput();
                return true;
            }
            return false;
        });
        // The input-type toggle is always hidden on this screen.
        funcCommentChangeInputType.setVisibility(View.GONE);
    }

    private void hideInput() {
        SoftKeyboardKit.hide(context);
    }

    private void clearInput() {
        mCommentInput.setText("");
    }

    @Override
    public void resetComment() {
        // Restores the default hint, as preComment does when there is no user to reply to.
        mCommentInput.setHint("我也说两句……");
    }

    @Override
    public void preComment(String userName) {
        // The field takes focus before the keyboard is shown, so typing goes straight into the
        // comment box.
        mCommentInput.requestFocus();
        SoftKeyboardKit.show(mCommentInput);
        // A null user name means a top-level comment; otherwise the hint is formatted with the
        // name as a reply prefix.
        if (userName == null) {
            mCommentInput.setHint("我也说两句……");
        } else {
            mCommentInput.setHint(String.format("回复%s:", userName));
        }
    }

    @Override
    public String getCurrentComment() {
        // Returns the raw draft text, which may be empty, so callers can keep or inspect it
        // without posting.
        return mCommentInput.getText().toString();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_review;
    }
}
