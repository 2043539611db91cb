/*
 * Shows one paragraph of text and can swap it for new text with a paired slide animation, along
 * with an animated hint that the text can be scrolled. Two text views are stacked. setText with a
 * mode slides the current one out and the next one in at the same time. The in-animation puts the
 * new text on the next view when it starts; the out-animation copies that text into the current
 * view, hides the next view and resets scrolling when it ends. The content field carries the text
 * between these steps, and ActionCallback reports when a swap has finished.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.log.XLog;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.ViewUtil;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.core.widget.NestedScrollView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ParagraphTextView extends FrameLayout {

    /**
     * Both the in and out animations get this length in ms, so the two halves of a swap start and
     * end together.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Slack in pixels: the text must be taller than the view by more than this before the scroll
     * hint is shown.
     */
    private static final int LINE_SPACING = DensityUtil.dip2px(6);

    /** 从上往下 */
    public static final int TOP_TO_BOTTOM = 0;

    /** 从下往上 */
    public static final int BOTTOM_TO_TOP = 1;

    /** 从左往右 */
    public static final int LEFT_TO_RIGHT = 2;

    /** 从右往左 */
    public static final int RIGHT_TO_LEFT = 3;

    TextView paragraphCurrent;

    TextView paragraphNext;

    /**
     * Latest text passed to either setText. The animation listeners read it when they fire, so a
     * swap restarted mid-animation shows the newest text.
     */
    private String content;

    private ImageView canScrollHint;

    private NestedScrollView nestedScrollView;

    /**
     * When true, the hint is forced invisible at the next updateScrollHint call or scroll event.
     * Setting it does not hide the hint at once.
     */
    private boolean hide = false;

    public ParagraphTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public ParagraphTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParagraphTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParagraphTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    public void setHide(boolean hide) {
        this.hide = hide;
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_paragraph, null, false);
        // The inflated layout fills this FrameLayout. The four child views below are looked up
        // from it, so the layout must contain all of those ids.
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        paragraphCurrent = contentView.findViewById(R.id.paragraphTv);
        paragraphNext = contentView.findViewById(R.id.paragraphNext);
        canScrollHint = contentView.findViewById(R.id.can_scroll_hint);
        nestedScrollView = contentView.findViewById(R.id.nestedScrollView);
        initScrollHint();
    }

    private void initScrollHint() {
        // The hint drawable must be an AnimationDrawable or the cast throws. It is started once
        // here.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.can_scroll_hint);
        canScrollHint.setImageDrawable(animationDrawable);
        animationDrawable.start();

        nestedScrollView
            .setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (hide) {
                        canScrollHint.setVisibility(INVISIBLE);
                    } else {
                        // Hides the hint once the scroll reaches the bottom. The maximum scroll is
                        // the child's height minus the viewport's, e.g. 1500 - 1000 = 500. Nothing
                        // in this listener shows the hint again; only updateScrollHint does.
                        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                            canScrollHint.setVisibility(INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Scrolls the inner scroll view back to the top. The log prints this view's own scroll offset
     * negated, not the inner view's offset.
     */
    private void resetScrollStatus() {
        XLog.d("resetScrollStatus() called with [ " + -getScrollY() + " ]");
        nestedScrollView.scrollTo(0, 0);
    }

    private void updateScrollHint() {
        if (hide) {
            canScrollHint.setVisibility(INVISIBLE);
            return;
        }
        // Compares the next view's height, not the current view's, with this view's height plus
        // LINE_SPACING. Both heights come from the last layout pass. For example, with an 800 px
        // view and 18 px of spacing, the hint shows for text over 818 px tall.
        if (paragraphNext.getHeight() > getHeight() + LINE_SPACING) {
            canScrollHint.setVisibility(VISIBLE);
        } else {
            canScrollHint.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        paragraphNext.clearAnimation();
        paragraphCurrent.clearAnimation();
    }

    /**
     * Sets the text without animation. The next view is not touched, and the scroll position is
     * kept.
     */
    public void setText(String text) {
        this.content = text;
        paragraphCurrent.setText(text);
        updateScrollHint();
    }

    /**
     * Cancels any running swap, then starts the out-animation on the current view and the
     * in-animation on the next view together. The visible text changes when the in-animation
     * starts and the out-animation ends, not here.
     */
    public void setText(String text, @Mode int mode) {
        this.content = text;
        paragraphCurrent.clearAnimation();
        paragraphNext.clearAnimation();
        paragraphCurrent.startAnimation(getCurrentParaAnimation(mode));
        paragraphNext.startAnimation(getNextParaAnimation(mode));
    }

    /**
     * Maps a mode to the exit animation for the current paragraph. The text leaves in the mode's
     * direction; for example, TOP_TO_BOTTOM slides it out at the bottom. Unknown modes give null.
     */
    private Animation getCurrentParaAnimation(@Mode int mode) {
        switch (mode) {
            case TOP_TO_BOTTOM:
                return genBottomOutAnimation();
            case BOTTOM_TO_TOP:
                return genTopOutAnimation();
            case LEFT_TO_RIGHT:
                return genRightOutAnimation();
            case RIGHT_TO_LEFT:
                return genLeftOutAnimation();
            default:
                break;
        }
        return null;
    }

    /**
     * Entry animation for the next paragraph, from the side opposite the exit. TOP_TO_BOTTOM
     * brings it in from the top and RIGHT_TO_LEFT from the right. Unknown modes give null.
     */
    private Animation getNextParaAnimation(@Mode int mode) {
        switch (mode) {
            case TOP_TO_BOTTOM:
                return genTopInAnimation();
            case BOTTOM_TO_TOP:
                return genBottomInAnimation();
            case LEFT_TO_RIGHT:
                return genLeftInAnimation();
            case RIGHT_TO_LEFT:
                return genRightInAnimation();
            default:
                break;
        }
        return null;
    }

    public void setTextColor(int color) {
        paragraphCurrent.setTextColor(color);
        paragraphNext.setTextColor(color);
    }

    /**
     * Resizes both views so they stay in step during a swap. Because the text height changed, it
     * then rechecks the hint and scrolls back to the top.
     */
    public void setTextSize(int sp) {
        paragraphCurrent.setTextSize((float) sp);
        paragraphNext.setTextSize((float) sp);
        updateScrollHint();
        resetScrollStatus();
    }

    /**
     * Shared by every in-animation. On start, it loads the new text into the next view and makes
     * that view visible so the text slides into sight.
     */
    private Animation.AnimationListener inAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            paragraphNext.setText(content);
            ViewUtil.visible(paragraphNext);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Shared by every out-animation. On end, it moves the new text into the current view and hides
     * the next view, which finishes the swap before the callback fires.
     */
    private Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            paragraphCurrent.setText(content);
            ViewUtil.invisible(paragraphNext);

            updateScrollHint();
            resetScrollStatus();

            if (actionCallback != null) {
                actionCallback.actionEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private ActionCallback actionCallback;

    /**
     * Each gen method loads a fresh animation from resources, overrides its duration with
     * ANIM_DURATION and attaches the shared in or out listener.
     */
    private Animation genLeftInAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_left_in);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(inAnimationListener);
        return anim;
    }

    private Animation genRightInAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_right_in);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(inAnimationListener);
        return anim;
    }

    private Animation genLeftOutAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_left_out);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(outAnimationListener);
        return anim;
    }

    private Animation genRightOutAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_right_out);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(outAnimationListener);
        return anim;
    }

    private Animation genBottomOutAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_bottom_out);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(outAnimationListener);
        return anim;
    }

    private Animation genTopInAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_top_in);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(inAnimationListener);
        return anim;
    }

    private Animation genTopOutAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_top_out);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(outAnimationListener);
        return anim;
    }

    private Animation genBottomInAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.record_bottom_in);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(inAnimationListener);
        return anim;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Limits setText's mode to the four direction constants at compile time; the annotation is not
     * kept at runtime.
     */
    @IntDef({TOP_TO_BOTTOM, BOTTOM_TO_TOP, LEFT_TO_RIGHT, RIGHT_TO_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }


    public interface ActionCallback {

        /**
         * Called after each animated swap completes, once the current view holds the new text.
         */
        void actionEnd();
    }
}
