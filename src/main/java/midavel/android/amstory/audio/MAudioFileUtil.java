/*
 * Builds a temp-file path beside an existing file.
 */
package midavel.android.amstory.audio;

import java.io.File;

/**
 * 文件处理相关
 */
public class MAudioFileUtil {

    /**
     * "/x/song.wav" gives "/x/song-temp.wav"; only the first two dot-separated parts are kept, and
     * a name without a dot throws.
     */
    public static String getTempName(String arg) throws Exception {
        File file = new File(arg);
        if (!file.isFile()) {
            throw new Exception("Not a file");
        }
        String root = file.getParent();
        String filePath = file.getName();
        String[] ss = filePath.split("\\.");
        return root + "/" + ss[0] + "-temp" + "." + ss[1];
    }
}
