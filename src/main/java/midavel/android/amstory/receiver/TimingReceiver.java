/*
 * Reacts to a broadcast whose action equals this class's simple name by stopping playback through
 * the shared media player and storing -1 under TimingDialog.TAG in shared preferences. An
 * analytics error report is sent for every broadcast received, before the action is checked.
 */
package midavel.android.amstory.receiver;

import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.dialog.TimingDialog;
import midavel.android.amstory.utils.SpUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class TimingReceiver extends BroadcastReceiver {
    public static final String TAG = TimingReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        MobclickAgent.reportError(context, "定时停止播放");
        // Broadcasts with any other action stop nothing and save nothing.
        if (intent.getAction().equals(TAG)) {
            MyMediaPlayerUtil.getInstance().stopPlay();
            SpUtils.getInstance().save(TimingDialog.TAG, -1);
        }
    }

}
