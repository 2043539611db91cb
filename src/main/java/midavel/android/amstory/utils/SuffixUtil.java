/*
 * Maps a file name to ".mp3" if it contains "MP3" or "mp3", otherwise ".wav" if it contains "wav",
 * otherwise null; other casings such as "Mp3" give null, and a null name throws.
 */
package midavel.android.amstory.utils;

import android.util.Log;

public class SuffixUtil {
    public static final String TAG = "SuffixUtil";

    public static String suffix(String name) {
        Log.i(TAG, "suffix() called with: name = [" + name + "]");
        if (name.contains("MP3")) {
            return ".mp3";
        } else if (name.contains("mp3")) {
            return ".mp3";
        } else if (name.contains("wav")) {
            return ".wav";
        }
        return null;
    }
}
