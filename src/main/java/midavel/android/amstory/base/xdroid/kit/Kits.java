/*
 * Groups static helpers in four nested classes: file existence, deletion and sizing; date and
 * duration formatting; and cache measuring and clearing. Cache builds on File: its size sums
 * getFolderSize over the internal and external cache directories, and cleaning removes each child
 * through deleteFile. No helper keeps state between calls.
 */
package midavel.android.amstory.base.xdroid.kit;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 工具集：文件、日期、时长、缓存
 */
public class Kits {

    public static class File {

        public static boolean isFileExist(String path) {
            return path != null && new java.io.File(path).exists();
        }

        /**
         * 删除文件；目录连同其内容一起删除
         */
        public static boolean deleteFile(String path) {
            // A null path counts as already deleted, so the caller gets true.
            if (path == null) {
                return true;
            }
            return deleteFile(new java.io.File(path));
        }

        /**
         * Deletes depth first, because File.delete refuses a directory that still has children.
         * The children's own results are ignored; if any survives, the parent's final delete fails
         * and false comes back.
         */
        private static boolean deleteFile(java.io.File file) {
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                // listFiles returns null on an I/O error, hence the check before looping.
                java.io.File[] children = file.listFiles();
                if (children != null) {
                    for (java.io.File child : children) {
                        deleteFile(child);
                    }
                }
            }
            return file.delete();
        }

        /**
         * 文件字节数；不存在时为 -1
         */
        public static long getFileSize(String path) {
            if (path == null) {
                return -1;
            }
            java.io.File file = new java.io.File(path);
            // A directory also gives -1, not the size of its contents; getFolderSize covers that
            // case.
            return file.exists() && file.isFile() ? file.length() : -1;
        }

        /**
         * Sums file lengths recursively; a null or missing file adds 0, so an absent cache
         * directory does not break the total.
         */
        static long getFolderSize(java.io.File file) {
            if (file == null || !file.exists()) {
                return 0;
            }
            if (!file.isDirectory()) {
                return file.length();
            }
            long size = 0;
            java.io.File[] children = file.listFiles();
            if (children != null) {
                for (java.io.File child : children) {
                    size += getFolderSize(child);
                }
            }
            return size;
        }
    }

    public static class Date {

        /**
         * Milliseconds in 24 hours, used to turn the gap between two midnights into a count of
         * days.
         */
        private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

        private static String format(String pattern, long milliseconds) {
            // A new formatter is built per call because SimpleDateFormat is not thread-safe; it
            // uses the default time zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date(milliseconds));
        }

        public static String getYmdhms(long milliseconds) {
            return format("yyyy-MM-dd HH:mm:ss", milliseconds);
        }

        public static String getYmdhm(long milliseconds) {
            return format("yyyy-MM-dd HH:mm", milliseconds);
        }

        public static String getYmd(long milliseconds) {
            return format("yyyy-MM-dd", milliseconds);
        }

        /**
         * 倒计时文字 "mm:ss"
         */
        public static String getMmSs(long milliseconds) {
            // The sub-second remainder is dropped: 65999 ms is 65 s, shown as 01:05. Minutes are
            // not capped, so one hour shows as 60:00.
            long seconds = milliseconds / 1000;
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        }

        /**
         * date1 比 date2 晚几个自然日（早则为负）
         */
        public static int getOffsetDay(long date1, long date2) {
            // Rounding absorbs days of 23 or 25 hours, whose midnight gap is not an exact multiple
            // of ONE_DAY. Example: 10:00 on one day against 23:00 the day before gives 1.
            return (int) Math.round((startOfDay(date1) - startOfDay(date2)) * 1.0 / ONE_DAY);
        }

        /**
         * Truncates to local midnight in the default time zone.
         */
        private static long startOfDay(long milliseconds) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
    }

    public static class Time {

        /**
         * 秒数 → "mm:ss"
         */
        public static String getTimeWithMmSs(int seconds) {
            // There is no hour field: 3725 seconds gives 62:05.
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        }

        /**
         * 秒数 → mm'ss"（作品时长）
         */
        public static String getTimeWithMmSsWithQuote(int seconds) {
            // The same split, with minute and second marks: 125 seconds gives 02'05".
            return String.format(Locale.CHINA, "%02d'%02d\"", seconds / 60, seconds % 60);
        }
    }

    public static class Cache {

        /**
         * 内部与外部缓存目录的大小，如 "1.5 MB"
         */
        public static String getCacheSize(Context context) throws Exception {
            // getExternalCacheDir returns null when external storage is unavailable; getFolderSize
            // counts that as 0.
            long size = File.getFolderSize(context.getCacheDir()) + File.getFolderSize(context.getExternalCacheDir());
            // Bytes are divided by 1024 twice: 1572864 bytes gives "1.5 MB".
            return String.format(Locale.CHINA, "%.1f MB", size / 1024f / 1024f);
        }

        public static void cleanCache(Context context) {
            clean(context.getCacheDir());
            clean(context.getExternalCacheDir());
        }

        /**
         * Empties the directory but keeps the directory itself; a null directory is skipped.
         */
        private static void clean(java.io.File dir) {
            java.io.File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (java.io.File child : children) {
                    File.deleteFile(child.getAbsolutePath());
                }
            }
        }
    }
}
