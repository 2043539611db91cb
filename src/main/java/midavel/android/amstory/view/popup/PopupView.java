/*
 * Full-screen FrameLayout that PopupItem uses as its mask layer. It holds one ClickFunctionView at
 * a time and relays that view's close callback to its owner as onTargetClose, so the owner can
 * advance to the next target.
 */
package midavel.android.amstory.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class PopupView extends FrameLayout {

    private static final FrameLayout.LayoutParams DEFAULT_LAYOUT_PARAM = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private OnPopupViewStateChangeListener listener;

    public PopupView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        bringToFront();
        // FrameLayout skips onDraw by default; clearing will-not-draw lets this layer draw itself.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // swallow clicks so they don't reach views under the overlay
        setOnClickListener(v->{

        });
    }

    void start(){

    }

    public void setListener(final OnPopupViewStateChangeListener listener) {
        this.listener = listener;
    }

    public void setView(@NonNull ClickFunctionView view){
        // One child at a time: the previous target view is dropped before the new one is added at
        // full size.
        removeAllViews();
        addView(view,DEFAULT_LAYOUT_PARAM);

        PopupView popupView = this;
        view.setListener(()->{
            if(popupView.listener != null){
                popupView.listener.onTargetClose();
            }
        });
    }

    interface OnPopupViewStateChangeListener{
         void onTargetClose();
    }
}
