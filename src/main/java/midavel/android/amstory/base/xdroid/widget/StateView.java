/*
 * Vertical, centered view for loading, empty or error states: an image above a line of gray text,
 * both built in code rather than from XML.
 */
package midavel.android.amstory.base.xdroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中 / 空 / 出错 的状态视图：一张图加一行字
 */
public class StateView extends LinearLayout {

    private final ImageView picView;
    private final TextView msgView;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        picView = new ImageView(context);
        // Starts hidden, so a text-only state leaves no blank space until setPic supplies a
        // drawable.
        picView.setVisibility(View.GONE);
        addView(picView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        msgView = new TextView(context);
        msgView.setTextColor(Color.GRAY);
        msgView.setGravity(Gravity.CENTER);
        addView(msgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    public void setPic(Drawable drawable) {
        picView.setImageDrawable(drawable);
        // Passing null hides the image again and removes its space from the layout.
        picView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }
}
