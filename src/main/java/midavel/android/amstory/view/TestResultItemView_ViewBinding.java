/*
 * Looks up the cover, title and content views of a TestResultItemView by id and stores them in its
 * fields. unbind nulls the same three fields and drops the target, so each binding can be cleared
 * only once.
 */
package midavel.android.amstory.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Each id must exist with the stated type, or binding throws.
 */
public class TestResultItemView_ViewBinding implements Unbinder {
    private TestResultItemView target;

    @UiThread
    public TestResultItemView_ViewBinding(TestResultItemView target) {
        this(target, target);
    }

    @UiThread
    public TestResultItemView_ViewBinding(TestResultItemView target, View source) {
        this.target = target;

        // The three ids come through three different R classes; each lookup needs only a view with
        // that numeric id somewhere under source.
        target.mCover = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.cover, "field 'mCover'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestResultItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target before clearing the fields makes a repeated unbind stop at the check
        // above.
        this.target = null;

        target.mCover = null;
        target.mTitle = null;
        target.mContent = null;
    }
}
