/*
 * Holds one timed lyric line and converts between "mm:ss.xx" labels and milliseconds.
 */
package midavel.android.amstory.model;

import java.util.Locale;

/**
 * 歌词的一行：时间标签、毫秒数、文字；toString 写成 "[mm:ss.xx]文字\n"
 */
public class LrcRow {

    private final String timeStr;
    private final long time;
    private final String content;

    public LrcRow(String timeStr, long time, String content) {
        this.timeStr = timeStr;
        this.time = time;
        this.content = content;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    /**
     * "mm:ss.xx" → 毫秒
     */
    public static long timeConvert(String timeString) {
        // Dots become colons so one split yields minutes, seconds and hundredths. For example,
        // "01:02.50" gives 1, 2 and 50, so (60+2)*1000+50*10 = 62500 ms. Without a fraction part,
        // hundredths is 0.
        String[] minuteAndRest = timeString.trim().replace('.', ':').split(":");
        long minutes = Long.parseLong(minuteAndRest[0]);
        long seconds = Long.parseLong(minuteAndRest[1]);
        long hundredths = minuteAndRest.length > 2 ? Long.parseLong(minuteAndRest[2]) : 0;
        return (minutes * 60 + seconds) * 1000 + hundredths * 10;
    }

    /**
     * 毫秒 → "mm:ss.xx"
     */
    public static String timeConvert(long millis) {
        // Works in hundredths, dropping the last millisecond digit. For 62505 ms that is 6250
        // hundredths, giving minutes 6250/6000=1, seconds 62%60=2 and fraction 50, so "01:02.50".
        long hundredths = millis / 10;
        return String.format(Locale.CHINA, "%02d:%02d.%02d", hundredths / 6000, hundredths / 100 % 60, hundredths % 100);
    }

    @Override
    public String toString() {
        return "[" + timeStr + "]" + content + "\n";
    }
}
