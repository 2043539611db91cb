/*
 * Abstract base for push-message holders: it records the message type each holder was built for
 * and leaves each subclass to bind a UserMessage.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.base.BaseHolder;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * 用户推送消息基类
 */

public abstract class BaseUserMessageHolder extends BaseHolder {

    protected UserMessageType type;

    public BaseUserMessageHolder(ViewGroup parent, @LayoutRes int layoutId, UserMessageType type) {
        super(parent, layoutId);
        this.type = type;
    }

    /**
     * This constructor leaves type null, so subclasses that switch on type must use the other one.
     */
    public BaseUserMessageHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(UserMessage data);
}
