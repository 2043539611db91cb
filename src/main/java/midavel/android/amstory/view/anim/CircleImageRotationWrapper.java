/*
 * Spins a view endlessly: rotate starts or resumes, pause halts mid-turn, and stop cancels and
 * resets the angle. The caller keeps the returned animator and passes it back.
 */
package midavel.android.amstory.view.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * desc: 圆形图片旋转帮助类
 */

public class CircleImageRotationWrapper {

    public static ObjectAnimator rotate(View view, ObjectAnimator oa, int time) {
        if (oa == null) {
            // Animates from the current angle to 360 at constant speed, one turn per time
            // milliseconds, repeating endlessly (-1).
            oa = ObjectAnimator.ofFloat(view, "rotation", 360.0f);
            oa.setDuration(time);
            oa.setInterpolator(new LinearInterpolator());
            oa.setRepeatCount(-1);
            oa.start();
        } else {
            oa.resume();
        }
        return oa;
    }

    public static void pause(ObjectAnimator oa) {
        if (oa != null && oa.isRunning()) {
            oa.pause();
        }
    }

    public static void stop(View view, ObjectAnimator oa) {
        if (oa != null) {
            oa.cancel();
        }
        view.setRotation(0);
    }
}
