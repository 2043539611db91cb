/*
 * Abstract frame layout that carries a single close listener. Subclasses report a close through
 * the protected field, and the host view sets the listener with setListener.
 */
package midavel.android.amstory.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content shown by PopupView; a subclass calls listener.onTargetClose() when the user closes it.
 */
public abstract class ClickFunctionView extends FrameLayout {

    public interface OnTargetCloseListener {
        void onTargetClose();
    }

    /**
     * Null until setListener is called, so a subclass must check it before calling onTargetClose.
     */
    protected OnTargetCloseListener listener;

    public ClickFunctionView(Context context) {
        super(context);
    }

    public ClickFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickFunctionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(OnTargetCloseListener listener) {
        // A later call replaces the earlier listener; passing null stops close reports.
        this.listener = listener;
    }
}
