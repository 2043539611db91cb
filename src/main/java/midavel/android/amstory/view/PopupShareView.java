/*
 * A RelativeLayout that inflates a share popup layout into itself and binds an image, a share row
 * and a feedback frame. It lets callers attach click handlers and load an image. Inflating and
 * binding both happen in the constructor, so the setters can be called as soon as it returns.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.R;

public class PopupShareView extends RelativeLayout {
    @BindView(R.id.content)
    ImageView mContent;
    @BindView(midavel.android.amstory.R.id.func_share)
    LinearLayout mFuncShare;
    @BindView(midavel.android.amstory.R.id.func_feedback)
    FrameLayout mFuncFeedback;

    public PopupShareView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(midavel.android.amstory.R.layout.view_popup_share, this, true);
        // This must follow the inflate call, because binding looks up the ids among the children
        // that call has just added.
        ButterKnife.bind(this);
    }

    public void setShareClickListener(View.OnClickListener listener){
        mFuncShare.setOnClickListener(listener);
    }

    public void setFeedbackClickListener(View.OnClickListener listener){
        mFuncFeedback.setOnClickListener(listener);
    }

    public void setImage(Context context, String content) {
        PictureLoadKit.loadImage(context, content, mContent, true);
    }
}
