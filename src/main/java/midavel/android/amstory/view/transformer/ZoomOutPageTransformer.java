/*
 * ViewPager transformer that shrinks pages as they move away from the centre: the page at position
 * 0 is drawn at full size, pages one slot or more away at the minimum scales, with linear
 * interpolation in between. The two-argument constructor overrides the default minimum of 0.8 on
 * each axis.
 */
package midavel.android.amstory.view.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 自定义 viewpager 过渡 动画效果
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE_X = 0.8f;
    private static final float MIN_SCALE_Y = 0.8f;
    private static final float MAX_SCALE = 1.0f;
    private float scaleX = MIN_SCALE_X;
    private float scaleY = MIN_SCALE_Y;

    public ZoomOutPageTransformer() {
    }

    public ZoomOutPageTransformer(float minScaleX, float minScaleY) {
        this.scaleX = minScaleX;
        this.scaleY = minScaleY;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Beyond one page to the left the page is off screen, so it is held at the minimum scale.
        if (position < -1) {
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);

        } else if (position <= 0) {
            // Scale grows linearly from the minimum at -1 to 1.0 at 0; with the default 0.8 and
            // position -0.5, 0.8 + 0.2 * 0.5 = 0.9.
            float factorX = scaleX + (MAX_SCALE - scaleX) * (1 - Math.abs(position));
            float factorY = scaleY + (MAX_SCALE - scaleY) * (1 - Math.abs(position));
            page.setScaleX(factorX);
            page.setScaleY(factorY);

        } else if (position <= 1) {
            // Same formula for pages on the right, since it depends only on the absolute position.
            float factorX = scaleX + (MAX_SCALE - scaleX) * (1 - Math.abs(position));
            float factorY = scaleY + (MAX_SCALE - scaleY) * (1 - Math.abs(position));
            page.setScaleX(factorX);
            page.setScaleY(factorY);
        } else {
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
        }
    }
}
