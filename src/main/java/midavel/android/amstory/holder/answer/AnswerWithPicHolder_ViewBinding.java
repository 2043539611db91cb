/*
 * Attaches the icon and content views of an AnswerWithPicHolder from the inflated row and releases
 * them on unbind. The two ids come from the R classes of two different packages, so both ids must
 * exist in the row layout.
 */
package midavel.android.amstory.holder.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

public class AnswerWithPicHolder_ViewBinding implements Unbinder {
    private AnswerWithPicHolder target;

    @UiThread
    public AnswerWithPicHolder_ViewBinding(AnswerWithPicHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or the view is not of
        // the requested class, and the quoted field name appears in the message.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerWithPicHolder target = this.target;
        // Unbind works once. A repeated call sees the cleared target and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mContent = null;
    }
}
