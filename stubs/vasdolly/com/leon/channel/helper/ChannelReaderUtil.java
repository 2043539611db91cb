// Stand-in for VasDolly's channel reader (com.leon.channel.helper): ChannelReaderUtil.
package com.leon.channel.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the distribution channel written into the installed APK, as the comment of its ZIP
 * end-of-central-directory record. Null when the APK carries none.
 */
public final class ChannelReaderUtil {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private ChannelReaderUtil() {
    }

    /**
     * VasDolly can also read the channel from the APK Signing Block of v2-signed APKs; this stub
     * reads only the ZIP comment, and takes all of it, trimmed, as the channel.
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            long lowest = Math.max(0, length - EOCD_MIN_SIZE - 0xFFFF);
            for (long pos = length - EOCD_MIN_SIZE; pos >= lowest; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != EOCD_SIGNATURE) {
                    continue;
                }
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (pos + EOCD_MIN_SIZE + commentLength != length) {
                    continue;
                }
                if (commentLength == 0) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return new String(comment, StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
