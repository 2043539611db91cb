/*
 * Wires the four child views of a CreateStoryContentAdapter.ViewHolder: it looks each one up by
 * resource id in the row view, casts it, and stores it on the holder. unbind later clears all four
 * fields. The constructor runs first, and unbind works only once.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateStoryContentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CreateStoryContentAdapter.ViewHolder target;

    @UiThread
    public CreateStoryContentAdapter$ViewHolder_ViewBinding(CreateStoryContentAdapter.ViewHolder target, View source) {
        this.target = target;

        // If an id is missing from the row layout, the lookup throws, and the quoted field name
        // appears in the error message.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", EditText.class);
        target.addImageIv = Utils.findRequiredViewAsType(source, R.id.addImageIv, "field 'addImageIv'", ImageView.class);
        target.deleteIv = Utils.findRequiredViewAsType(source, R.id.deleteIv, "field 'deleteIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateStoryContentAdapter.ViewHolder target = this.target;
        // The first unbind sets target to null, so a second call arrives here and throws instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.contentTv = null;
        target.addImageIv = null;
        target.deleteIv = null;
    }
}
