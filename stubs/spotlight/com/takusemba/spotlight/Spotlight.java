// Stand-in for Spotlight 1.x (com.takusemba.spotlight): Spotlight.
package com.takusemba.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Covers the activity with an overlay that leaves a round hole over each target in turn, with the
 * target's title and description beside it. A tap on the target (or anywhere, when closed on
 * touched outside) moves to the next target; after the last one the overlay goes away.
 */
public class Spotlight {
    private final Activity activity;
    private int overlayColor = 0x99000000;
    private boolean closedOnTouchedOutside;
    private OnSpotlightStartedListener startedListener;
    private OnSpotlightEndedListener endedListener;
    private List<SimpleTarget> targets = Arrays.asList();

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStartedListener(OnSpotlightStartedListener listener) {
        this.startedListener = listener;
        return this;
    }

    public Spotlight setOnSpotlightEndedListener(OnSpotlightEndedListener listener) {
        this.endedListener = listener;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = Arrays.asList(targets);
        return this;
    }

    public void start() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SpotlightView view = new SpotlightView(activity);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (startedListener != null) {
            startedListener.onStarted();
        }
        // The overlay and the first target appear at once with no animation, unlike the library,
        // which fades the overlay in and animates each target's circle.
        view.show(0);
    }

    private class SpotlightView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final LinearLayout texts;
        private final TextView titleView;
        private final TextView descriptionView;
        private int index;
        private float cx, cy, radius;

        SpotlightView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(overlayColor);
            path.setFillType(Path.FillType.EVEN_ODD);
            texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(20);
            descriptionView = new TextView(context);
            descriptionView.setTextColor(Color.WHITE);
            texts.addView(titleView);
            texts.addView(descriptionView);
            addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void show(int i) {
            index = i;
            SimpleTarget target = targets.get(i);
            int[] location = new int[2];
            target.point.getLocationInWindow(location);
            int[] own = new int[2];
            getLocationInWindow(own);
            cx = location[0] - own[0] + target.point.getWidth() / 2f;
            cy = location[1] - own[1] + target.point.getHeight() / 2f;
            radius = target.radius;
            titleView.setText(target.title);
            titleView.setVisibility(target.title == null ? GONE : VISIBLE);
            descriptionView.setText(target.description);
            LayoutParams lp = (LayoutParams) texts.getLayoutParams();
            lp.leftMargin = (int) Math.max(0, cx - radius);
            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            if (cy > height / 2f) {
                lp.topMargin = 0;
                lp.bottomMargin = (int) (height - cy + radius);
                lp.gravity = android.view.Gravity.BOTTOM;
            } else {
                lp.topMargin = (int) (cy + radius);
                lp.bottomMargin = 0;
                lp.gravity = android.view.Gravity.TOP;
            }
            texts.setLayoutParams(lp);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                boolean onTarget = dx * dx + dy * dy <= radius * radius;
                if (onTarget || closedOnTouchedOutside) {
                    next();
                }
            }
            return true;
        }

        private void next() {
            if (index + 1 < targets.size()) {
                show(index + 1);
                return;
            }
            ((ViewGroup) getParent()).removeView(this);
            if (endedListener != null) {
                endedListener.onEnded();
            }
        }
    }
}
