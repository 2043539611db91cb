/*
 * Finds the content view of an AnswerWithoutPicHolder in the inflated row and clears it on unbind,
 * which may succeed only once.
 */
package midavel.android.amstory.holder.answer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class AnswerWithoutPicHolder_ViewBinding implements Unbinder {
    private AnswerWithoutPicHolder target;

    @UiThread
    public AnswerWithoutPicHolder_ViewBinding(AnswerWithoutPicHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException naming mContent if the id is missing or the view is not a
        // TextView.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerWithoutPicHolder target = this.target;
        // The null check turns a second unbind into an exception rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
