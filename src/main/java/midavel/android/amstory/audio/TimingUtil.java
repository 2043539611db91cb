/*
 * Schedules a one-shot wake-up broadcast to TimingReceiver delayMinute minutes from now through
 * AlarmManager.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.receiver.TimingReceiver;
import midavel.android.amstory.ui.activity.ImApplication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Define:延迟任务工具类
 * Language: zh-cn
 */
public class TimingUtil {
    public static void delayPlay(int delayMinute) {
        Intent intent = new Intent(ImApplication.getContext(), TimingReceiver.class);
        intent.setAction(TimingReceiver.TAG);
        // The request code and intent are the same on every call, so a new call replaces the
        // pending alarm rather than adding another.
        PendingIntent pending = PendingIntent.getBroadcast(ImApplication.getContext(), 0, intent, 0);
//      使用时间函数设置时间
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.MINUTE, delayMinute);
        AlarmManager alarmManager = (AlarmManager) ImApplication.getContext().getSystemService(Context.ALARM_SERVICE);//获取闹钟管理的实例
        // A zero or negative delay gives a time already past, and the alarm fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pending);//在指定时间触发一次广播
    }
}
