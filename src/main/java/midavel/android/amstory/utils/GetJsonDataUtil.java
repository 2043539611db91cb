/*
 * Reads a text file from assets into one string, decoding it as UTF-8.
 */
package midavel.android.amstory.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 下的 json 文件
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended without their line breaks, which is harmless for JSON but
                // merges the lines of other text.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an open or read failure the trace is printed and whatever was read so far is
            // returned, possibly an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
