/*
 * Binds the UserSettingActivity view fields to their layout views and clears them again. The
 * constructor fills every @BindView field from a source view, and unbind sets the same sixteen
 * fields back to null. The binding is one-shot: after unbind it refuses a second call.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserSettingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled. It is set to null by unbind, and that null is
     * how a repeat call is detected.
     */
    private UserSettingActivity target;

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        // With no source view given, the activity window's decor view is used as the root to
        // search for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing or the view is not of the given class. A layout change that drops or retypes one
        // of these views breaks here, at bind time, not later when the field is used.
        target.mFuncVersionCode = Utils.findRequiredViewAsType(source, R.id.func_version_code, "field 'mFuncVersionCode'", TextView.class);
        target.mFuncNotificationSetting = Utils.findRequiredViewAsType(source, R.id.func_notification_setting, "field 'mFuncNotificationSetting'", RelativeLayout.class);
        target.mFuncVersion = Utils.findRequiredViewAsType(source, R.id.func_version, "field 'mFuncVersion'", RelativeLayout.class);
        target.mFuncUpdateDesc = Utils.findRequiredViewAsType(source, R.id.func_update_desc, "field 'mFuncUpdateDesc'", RelativeLayout.class);
        target.mFuncEula = Utils.findRequiredViewAsType(source, R.id.func_eula, "field 'mFuncEula'", RelativeLayout.class);
        target.mFuncCopyright = Utils.findRequiredViewAsType(source, R.id.func_copyright, "field 'mFuncCopyright'", RelativeLayout.class);
        target.mFuncLogout = Utils.findRequiredViewAsType(source, R.id.func_logout, "field 'mFuncLogout'", TextView.class);
        target.mFuncUpdateAvailable = Utils.findRequiredViewAsType(source, R.id.func_update_available, "field 'mFuncUpdateAvailable'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
        target.mFuncClearCache = Utils.findRequiredViewAsType(source, R.id.func_clear_cache, "field 'mFuncClearCache'", RelativeLayout.class);
        target.mFuncFeedback = Utils.findRequiredViewAsType(source, R.id.func_feedback, "field 'mFuncFeedback'", RelativeLayout.class);
        target.mFuncCacheSize = Utils.findRequiredViewAsType(source, R.id.func_cache_size, "field 'mFuncCacheSize'", TextView.class);
        target.mFuncShare = Utils.findRequiredViewAsType(source, R.id.func_share, "field 'mFuncShare'", RelativeLayout.class);
        target.mFuncVote = Utils.findRequiredViewAsType(source, R.id.funcVote, "field 'mFuncVote'", RelativeLayout.class);
        target.mFuncHelpCenter = Utils.findRequiredViewAsType(source, R.id.funcHelpCenter, "field 'mFuncHelpCenter'", RelativeLayout.class);
        target.mFuncGuideSwitch = Utils.findRequiredViewAsType(source, R.id.funcGuideSwitch, "field 'mFuncGuideSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingActivity target = this.target;
        // A second unbind throws instead of silently nulling fields on an activity that is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the fields bound in the constructor, so the activity holds no view
        // references after unbind.
        target.mFuncVersionCode = null;
        target.mFuncNotificationSetting = null;
        target.mFuncVersion = null;
        target.mFuncUpdateDesc = null;
        target.mFuncEula = null;
        target.mFuncCopyright = null;
        target.mFuncLogout = null;
        target.mFuncUpdateAvailable = null;
        target.mTitle = null;
        target.mFuncClearCache = null;
        target.mFuncFeedback = null;
        target.mFuncCacheSize = null;
        target.mFuncShare = null;
        target.mFuncVote = null;
        target.mFuncHelpCenter = null;
        target.mFuncGuideSwitch = null;
    }
}
