/*
 * Placeholder holder that binds nothing and hides its whole item view with ViewUtil.gone, whatever
 * message it is given.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.utils.ViewUtil;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class UserMessageEmptyHolder extends BaseUserMessageHolder {

    public UserMessageEmptyHolder(ViewGroup parent, @LayoutRes int layoutId, UserMessageType type) {
        super(parent, layoutId, type);
    }

    @Override
    public void bindData(UserMessage data) {
        ViewUtil.gone(itemView);
    }
}
