/*
 * Wires the five views of a GroupRecordAdapter.StoryRoleHolder: role cover, user avatar, user
 * name, check mark and assign text. It looks each one up by resource id in the row view, casts it,
 * and stores it on the holder. unbind clears them again. The constructor must run first, and
 * unbind succeeds only once.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupRecordAdapter$StoryRoleHolder_ViewBinding implements Unbinder {
    private GroupRecordAdapter.StoryRoleHolder target;

    @UiThread
    public GroupRecordAdapter$StoryRoleHolder_ViewBinding(GroupRecordAdapter.StoryRoleHolder target, View source) {
        this.target = target;

        // If an id is missing from item_group_read, the lookup throws, and the quoted field name
        // appears in the message.
        target.mRoleCover = Utils.findRequiredViewAsType(source, R.id.roleCover, "field 'mRoleCover'", ImageView.class);
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'mUserAvatar'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
        target.mCheckStatus = Utils.findRequiredViewAsType(source, R.id.checkStatus, "field 'mCheckStatus'", ImageView.class);
        target.mAssignUser = Utils.findRequiredViewAsType(source, R.id.assignUser, "field 'mAssignUser'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupRecordAdapter.StoryRoleHolder target = this.target;
        // After the first unbind target is null, so a repeated call fails here instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoleCover = null;
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mCheckStatus = null;
        target.mAssignUser = null;
    }
}
