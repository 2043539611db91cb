/*
 * Serves html img sources to a TextView. Each call returns an empty drawable at once and starts a
 * Glide load. When the picture arrives it is put into that drawable, scaled to the view's line
 * height, and the text is set again so the layout picks up the new size.
 */
package midavel.android.amstory.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 把 html 中 img 的图片异步加载进 TextView：先给空占位，图片到后按行高缩放并重新排版
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView target;

    public HtmlImageGetter(TextView target) {
        this.target = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        // Zero bounds make the image take no space until it has loaded.
        holder.setBounds(0, 0, 0, 0);
        Glide.with(target.getContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int height = target.getLineHeight();
                // The width keeps the aspect ratio: a 200x100 picture at a 40 px line height
                // becomes 80x40. A picture without an intrinsic height is drawn square.
                int width = resource.getIntrinsicHeight() > 0
                        ? resource.getIntrinsicWidth() * height / resource.getIntrinsicHeight() : height;
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, width, height);
                resource.setBounds(0, 0, width, height);
                // Level 1 selects the picture added at level 1; before this, the empty drawable
                // shows nothing.
                holder.setLevel(1);
                // Setting the same text again makes the TextView lay out anew with the new bounds.
                target.setText(target.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
