/*
 * Base for the audio builders that ComposeService runs: compose() emits the path of the finished
 * file and sets duration along the way, and each stage can report progress through an optional
 * ComposeProgress callback.
 */
package midavel.android.amstory.task;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;

public abstract class BaseCompose {

    /**
     * Values sent with each step. They rise in stage order, with 100 posted on completion and 99
     * on failure.
     */
    public static final int VALUE_SENTENCE  = 20;
    public static final int VALUE_LINKED    = 40;
    public static final int VALUE_MIXBGM    = 60;
    public static final int VALUE_ENCODE    = 75;
    public static final int VALUE_UPLOADING = 95;
    public static final int VALUE_COMPLETE  = 100;
    public static final int VALUE_FAILED    = 99;

    public static final int PROGRESS_SENTENCE  = 0;
    public static final int PROGRESS_LINKED    = 1;
    public static final int PROGRESS_MIXBGM    = 2;
    public static final int PROGRESS_ENCODE    = 3;
    public static final int PROGRESS_COMPLETE  = 4;
    public static final int PROGRESS_FAILED    = 5;
    public static final int PROGRESS_UPLOADING = 6;

    @IntDef(value = {PROGRESS_MIXBGM, PROGRESS_LINKED, PROGRESS_ENCODE, PROGRESS_COMPLETE, PROGRESS_FAILED, PROGRESS_SENTENCE, PROGRESS_UPLOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Progress {}

    public interface ComposeProgress {
        void progress(@Progress int step, int value);
    }

    ComposeProgress composeProgress;
    protected int   duration;

    abstract public Observable<String> compose();

    abstract public void extraOperation();

    @Nullable
    public abstract String getLyricOutputPath();

    /**
     * Package-private, and it returns this so the caller can chain compose(). Set it before
     * subscribing, because the stages read the field when they run; if it is left null, no
     * progress is sent.
     */
    BaseCompose setComposeProgress(ComposeProgress composeProgress) {
        this.composeProgress = composeProgress;
        return this;
    }

    public int getDuration() {
        return duration;
    }
}
