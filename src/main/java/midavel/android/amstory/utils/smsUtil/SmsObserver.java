/*
 * Reacts to content changes by posting a MSG_RECEIVED_CODE message to the handler, which does the
 * reading of the code. The same handler goes to the superclass, so onChange itself runs on that
 * handler's thread.
 */
package midavel.android.amstory.utils.smsUtil;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 短信库变化时通知 handler，由它去读验证码
 */
public class SmsObserver extends ContentObserver {

    public static final int MSG_RECEIVED_CODE = 1;

    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // One message goes out per change notification, so several changes in a row give several
        // messages; the message carries no data.
        handler.obtainMessage(MSG_RECEIVED_CODE).sendToTarget();
    }
}
