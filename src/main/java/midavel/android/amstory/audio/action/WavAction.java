package midavel.android.amstory.audio.action;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Base of the wav actions: reads originFile and writes the result to outFile.
 */
public abstract class WavAction {

    protected File originFile;
    protected File outFile;

    public WavAction(String originPath, String outPath) {
        originFile = new File(originPath);
        outFile = new File(outPath);
    }

    /**
     * Starts the output afresh: an old file of that name is deleted and an empty one created.
     */
    public void prepare() {
        if (outFile.exists()) {
            outFile.delete();
        }
        File parent = outFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once an action has written outFile.
     */
    protected void postAction() {
        Log.i(getClass().getSimpleName(), "postAction: " + outFile.getPath() + " [ " + outFile.length() + " bytes ]");
    }
}
