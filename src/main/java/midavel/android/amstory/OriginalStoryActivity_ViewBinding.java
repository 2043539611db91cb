/*
 * Connects OriginalStoryActivity's four view fields to views found by id through Butterknife, and
 * clears them again on unbind. Each lookup throws an exception when a view is missing or has the
 * wrong type, so the layout must contain all four ids.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OriginalStoryActivity_ViewBinding implements Unbinder {
	private OriginalStoryActivity target;

	@UiThread
	public OriginalStoryActivity_ViewBinding(OriginalStoryActivity target) {
		// Uses the window's decor view as the search root, so the activity's content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OriginalStoryActivity_ViewBinding(OriginalStoryActivity target, View source) {
		this.target = target;

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
		target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mTitleContent'", TextView.class);
		target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
		target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.func_record, "field 'mFuncRecord'", FloatingActionButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OriginalStoryActivity target = this.target;
		// A second unbind throws instead of silently clearing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Dropping the target first marks this binding as cleared before the fields are nulled.
		this.target = null;

		target.mTitle = null;
		target.mTitleContent = null;
		target.mContent = null;
		target.mFuncRecord = null;
	}
}
