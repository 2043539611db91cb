/*
 * Binds the playlist screen's views using Butter Knife. Five views are looked up by id and stored
 * in fields of the activity. unbind() sets those fields back to null and may be called only once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayListActivity_ViewBinding implements Unbinder {
    private PlayListActivity target;

    @UiThread
    public PlayListActivity_ViewBinding(PlayListActivity target) {
        // When no source view is given, the activity's window decor view is used, so lookups
        // search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
        this.target = target;

        // Each view must exist and match the given class; otherwise binding fails with a message
        // naming the field.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.playlist_back, "field 'backIv'", ImageView.class);
        target.playlistIv = Utils.findRequiredViewAsType(source, R.id.playlist_iv, "field 'playlistIv'", ImageView.class);
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.mStoryListEmptyView = Utils.findRequiredViewAsType(source, R.id.story_list_empty_view, "field 'mStoryListEmptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayListActivity target = this.target;
        // Clearing the target first makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.playlistIv = null;
        target.coverIv = null;
        target.titleTv = null;
        target.mStoryListEmptyView = null;
    }
}
