/*
 * Carries a SoundTouch failure message, read back through getErrorMsg; it extends Throwable
 * directly.
 */
package net.pellenix.soundtouch;

/**
 * Exception class for SoundTouch operations.
 */
public class SoundTouchException extends Throwable {
    String errorMsg;

    public SoundTouchException(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
