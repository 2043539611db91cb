package midavel.android.amstory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Base of the app's own dialogs: a title-less window as wide as the screen on a transparent
 * background, showing getLayoutId(). The layout is inflated and handed to initView on the first
 * show(), after the subclass's constructor has run.
 */
public abstract class FullScreenDialog extends Dialog {

    private final boolean fullHeight;
    private final boolean atBottom;

    /**
     * @param fullHeight the window also fills the screen's height (the layout draws its own
     *                   dimmed space around the content)
     * @param atBottom   the window sits at the bottom of the screen instead of the centre
     */
    public FullScreenDialog(@NonNull Context context, boolean fullHeight, boolean atBottom) {
        super(context);
        this.fullHeight = fullHeight;
        this.atBottom = atBottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(atBottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
        initView(root);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View root);
}
