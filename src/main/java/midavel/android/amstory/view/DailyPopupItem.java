/*
 * Row view for one choice in a list. It inflates a layout holding a name, a description, a check
 * icon and a container, and binds those four child views into its fields. Its setters write the
 * text, show or hide the check, or attach a click listener to the container. The bindings are
 * cleared when the view leaves the window and restored when it is attached again, so the setters
 * rely on the fields being bound at the time of the call.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 阅读日志可见性选择item
 */
public class DailyPopupItem extends FrameLayout {

    @BindView(R.id.status_name)
    protected TextView mStatusName;

    @BindView(R.id.status_desc)
    protected TextView mStatusDesc;

    @BindView(R.id.status_check)
    protected ImageView mStatusCheck;

    @BindView(R.id.status_container)
    protected FrameLayout mStatusContainer;

    /**
     * Live binding handle. It is null after a detach, which is how onAttachedToWindow knows to
     * bind again.
     */
    private Unbinder unbinder;

    public DailyPopupItem(@NonNull Context context) {
        super(context);
        init();
    }

    public DailyPopupItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyPopupItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a root and attachToRoot set to true, inflate adds the layout under this view and
        // returns this view, so the children are bound from this view itself.
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.item_read_log_popup, this, true);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            // Rebinds after a detach so the fields point at the child views again.
            unbinder = ButterKnife.bind(this, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            // Unbinding sets all four view fields to null, so the setters below need a fresh
            // attach before they are used again.
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setClickListener(OnClickListener listener) {
        // The listener goes on the inner container, not on this frame.
        mStatusContainer.setOnClickListener(listener);
    }

    public TextView getStatusName() {
        return mStatusName;
    }

    public void setStatusName(CharSequence statusName) {
        this.mStatusName.setText(statusName);
    }

    public TextView getStatusDesc() {
        return mStatusDesc;
    }

    public void setStatusDesc(CharSequence statusDesc) {
        this.mStatusDesc.setText(statusDesc);
    }

    public ImageView getStatusCheck() {
        return mStatusCheck;
    }

    public void setStatusCheck(boolean selected) {
        // INVISIBLE keeps the icon's space, so the row layout does not shift when the selection
        // changes.
        this.mStatusCheck.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public FrameLayout getStatusContainer() {
        return mStatusContainer;
    }
}
