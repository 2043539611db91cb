package net.pellenix.soundtouch;

/**
 * Stands in for the SoundTouch library's Java side: the tempo and pitch set here go with
 * processFile to the JNI library "soundtouch" (stubs/native/soundtouch_jni.cpp), which hands the
 * work on to Debian's libSoundTouch.
 */
public class SoundTouch {
    private float tempo = 1;
    private float pitchSemiTones;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    /**
     * Writes inputFile (16-bit PCM WAV) with the set tempo and pitch to outputFile (WAV).
     *
     * @return 0 on success, otherwise -1 and getErrorString() says why
     */
    public int processFile(String inputFile, String outputFile) {
        return Native.processFile(inputFile, outputFile, tempo, pitchSemiTones);
    }

    public static String getErrorString() {
        return Native.getErrorString();
    }

    /**
     * The JNI methods, in a class of their own (public, with public members) so that a Robolectric
     * run can load it outside its sandboxes, once per JVM: a native library binds to one class loader.
     */
    public static class Native {
        static {
            System.loadLibrary("soundtouch");
        }

        public static native int processFile(String inputFile, String outputFile, float tempo,
                                             float pitchSemiTones);

        public static native String getErrorString();
    }
}
