/*
 * Finds the stub view of an EmptyAnswerStub and clears it on unbind. Unbind may succeed only once;
 * a second call throws.
 */
package midavel.android.amstory.holder.answer;

import midavel.android.amstory.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmptyAnswerStub_ViewBinding implements Unbinder {
    private EmptyAnswerStub target;

    @UiThread
    public EmptyAnswerStub_ViewBinding(EmptyAnswerStub target, View source) {
        this.target = target;

        // Uses findRequiredView without a class check because the field is a plain View. It still
        // throws if the id is missing.
        target.mStub = Utils.findRequiredView(source, R.id.stub, "field 'mStub'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyAnswerStub target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStub = null;
    }
}
