/*
 * Bottom sheet dialog that offers three visibility levels, each shown as a DailyPopupItem, plus a
 * close action. The constructor inflates the content, binds the fields, installs the content,
 * hooks the sheet behaviour, fills the labels and attaches the listeners, in that order. Tapping a
 * level checks it, unchecks the other two, reports the matching DailyVisibility to the optional
 * LevelSelectCallback and dismisses the dialog.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.enums.DailyVisibility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 阅读日志可见性选择弹窗
 */
public class DailySheet extends BottomSheetDialog {

    @BindView(R.id.func_close)
    TextView mFuncClose;

    @BindView(R.id.level_public)
    DailyPopupItem mLevelPublic;

    @BindView(R.id.level_private)
    DailyPopupItem mLevelPrivate;

    @BindView(R.id.level_follow)
    DailyPopupItem mLevelFollow;

    /**
     * Optional; when it is null, a tap still updates the checks and dismisses the dialog.
     */
    private LevelSelectCallback levelSelectCallback;

    public DailySheet(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DailySheet(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_daily_popup, null);
        // Binds from the inflated view, because the views are not yet inside the dialog window at
        // this point.
        ButterKnife.bind(this, view);
        setContentView(view);
        // Must follow setContentView: only then does the content view have the sheet container as
        // its parent, which resetBehavior reads the behaviour from.
        resetBehavior(view);
        initView();
        initClickListener();
    }

    private void initClickListener() {
        mFuncClose.setOnClickListener(view -> dismiss());
        // Listeners sit on the item views themselves. Each branch sets all three checks, so
        // exactly one check is shown after a tap.
        mLevelPublic.setOnClickListener(view -> {
            mLevelPublic.setStatusCheck(true);
            mLevelPrivate.setStatusCheck(false);
            mLevelFollow.setStatusCheck(false);
            if (this.levelSelectCallback != null) {
                this.levelSelectCallback.onLevelSelected(DailyVisibility.ALL_VISUAL);
            }
            dismiss();
        });
        mLevelPrivate.setOnClickListener(view -> {
            mLevelPublic.setStatusCheck(false);
            mLevelPrivate.setStatusCheck(true);
            mLevelFollow.setStatusCheck(false);
            if (this.levelSelectCallback != null) {
                this.levelSelectCallback.onLevelSelected(DailyVisibility.SELF_VISUAL);
            }
            dismiss();
        });
        mLevelFollow.setOnClickListener(view -> {
            mLevelPublic.setStatusCheck(false);
            mLevelPrivate.setStatusCheck(false);
            mLevelFollow.setStatusCheck(true);
            if (this.levelSelectCallback != null) {
                this.levelSelectCallback.onLevelSelected(DailyVisibility.MUTUAL_VISUAL);
            }
            dismiss();
        });
    }

    private void initView() {
        // Labels are fixed here. No initial check is set, so none is shown until the user taps a
        // level.
        mLevelPublic.setStatusName("公开");
        mLevelPublic.setStatusDesc("所有人可见");
        mLevelPrivate.setStatusName("私密");
        mLevelPrivate.setStatusDesc("仅自己可见");
        mLevelFollow.setStatusName("互相关注");
        mLevelFollow.setStatusDesc("互相关注的好友可见");
    }

    private void resetBehavior(View view) {
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // Resetting to collapsed after dismissing means a later show of this same
                    // dialog does not start in the hidden state.
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
    }

    /**
     * Receives the chosen level once per tap, before the dialog is dismissed.
     */
    public interface LevelSelectCallback {

        void onLevelSelected(DailyVisibility level);
    }

    public LevelSelectCallback getLevelSelectCallback() {
        return levelSelectCallback;
    }

    public void setLevelSelectCallback(LevelSelectCallback levelSelectCallback) {
        this.levelSelectCallback = levelSelectCallback;
    }
}
