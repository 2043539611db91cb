/*
 * Draws a filled disc with a progress arc for progress out of max, spins the whole view with an
 * endless 20-second rotation animator, and turns touches into seek events. setMax and setProgress
 * feed the arc. onTouchEvent converts the finger's angle into a fraction of max and reports
 * through the callback once a move passes the touch slop. While dragging, setProgress is ignored
 * so outside updates do not fight the finger.
 */
package midavel.android.amstory.customview.playerview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * Player disc: a circle that turns while playing, ringed by the played part of the track. The
 * ring can be dragged: the callback hears startToDrag() when a drag begins, progress(fraction) while
 * it moves and passedSeconds(seconds) on release; a tap stays a click.
 */
public class MusicPlayerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final ObjectAnimator rotation;
    private int max;
    private int progress;
    private boolean dragging;
    private final int touchSlop;
    private float downX;
    private float downY;
    private MusicPlayerCallback musicPlayerCallback;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This animates the View's own rotation property, so the drawing and touch math below have
        // to undo the turn.
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(20000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        // A paused animator resumes at its current angle, and start runs only the first time, so
        // repeated calls never jump back to 0.
        if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void stop() {
        rotation.pause();
    }

    public boolean isRotating() {
        // isStarted stays true while paused, so both checks are needed.
        return rotation.isStarted() && !rotation.isPaused();
    }

    /**
     * Track length in seconds.
     */
    public void setMax(int seconds) {
        max = seconds;
        invalidate();
    }

    /**
     * Played seconds; ignored while the ring is being dragged.
     */
    public void setProgress(int seconds) {
        if (!dragging) {
            progress = seconds;
            invalidate();
        }
    }

    public void setMusicPlayerCallback(MusicPlayerCallback musicPlayerCallback) {
        this.musicPlayerCallback = musicPlayerCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        canvas.drawOval(ring, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFC00D1);
        // The view itself is rotated, so the arc starts at -90 minus that rotation to stay at
        // twelve o'clock on screen. For example, 30 of 120 seconds sweeps 90 degrees, and max 0
        // sweeps none.
        canvas.drawArc(ring, -90 - getRotation(), max > 0 ? 360f * progress / max : 0, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a callback or a track length, touches go to the default View handling.
        if (musicPlayerCallback == null || max <= 0) {
            return super.onTouchEvent(event);
        }
        // The angle from twelve o'clock, clockwise, as seen on screen.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Touch coordinates are in the rotated view's frame, so adding getRotation() gives the
        // on-screen angle, and +360 then % 360 brings it into 0..360. For example, 45 plus
        // rotation 45 gives 90, which is fraction 0.25.
        float fraction = (float) (((angle + getRotation() + 360) % 360) / 360);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used for the slop because local ones shift as the
                // view turns.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    musicPlayerCallback.startToDrag();
                }
                // The cast truncates; for example, fraction 0.25 of max 200 gives 50.
                progress = (int) (fraction * max);
                musicPlayerCallback.progress(fraction);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap without a drag is a click.
                    return performClick();
                }
                dragging = false;
                progress = (int) (fraction * max);
                musicPlayerCallback.passedSeconds(progress);
                invalidate();
                return true;
            default:
                // Cancel, and any other action such as a second finger going down, ends a drag
                // without passedSeconds. The arc keeps the dragged value until the next
                // setProgress.
                dragging = false;
                return true;
        }
    }
}
