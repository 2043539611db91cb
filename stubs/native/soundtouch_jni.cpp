/* Stands in for the JNI library "soundtouch" behind net.pellenix.soundtouch.SoundTouch: processFile
 * reads a 16-bit PCM WAV, changes its tempo and pitch with Debian's libSoundTouch and writes the
 * result as a WAV of the same rate and channels. */
#include <jni.h>
#include <soundtouch/SoundTouch.h>
#include "wav.h"

#define FRAMES 4096

static char errorString[512] = "";

static short toShort(soundtouch::SAMPLETYPE v) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
    return v;
#else
    float s = v * 32768.0f;
    return (short) (s > 32767.0f ? 32767.0f : s < -32768.0f ? -32768.0f : s);
#endif
}

static unsigned int receive(soundtouch::SoundTouch &st, int channels, FILE *out) {
    soundtouch::SAMPLETYPE samples[FRAMES * 2];
    short pcm[FRAMES * 2];
    unsigned int bytes = 0, frames;
    while ((frames = st.receiveSamples(samples, FRAMES * 2 / channels)) > 0) {
        for (unsigned int i = 0; i < frames * channels; i++) pcm[i] = toShort(samples[i]);
        bytes += (unsigned int) fwrite(pcm, (size_t) channels * 2, frames, out) * channels * 2;
    }
    return bytes;
}

static int process(const char *inPath, const char *outPath, float tempo, float pitchSemiTones) {
    FILE *in = fopen(inPath, "rb");
    if (in == NULL) {
        snprintf(errorString, sizeof errorString, "Can't open input file %s", inPath);
        return -1;
    }
    wav_info info;
    if (wav_read_header(in, &info) != 0 || info.channels > 2) {
        snprintf(errorString, sizeof errorString, "Not a 16-bit PCM WAV file (mono or stereo): %s", inPath);
        fclose(in);
        return -1;
    }
    FILE *out = fopen(outPath, "wb");
    if (out == NULL) {
        snprintf(errorString, sizeof errorString, "Can't open output file %s", outPath);
        fclose(in);
        return -1;
    }
    soundtouch::SoundTouch st;
    st.setSampleRate((unsigned int) info.sampleRate);
    st.setChannels((unsigned int) info.channels);
    st.setTempo(tempo);
    st.setPitchSemiTones(pitchSemiTones);

    wav_write_header(out, info.channels, info.sampleRate, 0);
    short pcm[FRAMES * 2];
    soundtouch::SAMPLETYPE samples[FRAMES * 2];
    unsigned int dataSize = 0;
    size_t frames;
    while ((frames = fread(pcm, (size_t) info.channels * 2, FRAMES, in)) > 0) {
        for (size_t i = 0; i < frames * info.channels; i++) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
            samples[i] = pcm[i];
#else
            samples[i] = pcm[i] / 32768.0f;
#endif
        }
        st.putSamples(samples, (unsigned int) frames);
        dataSize += receive(st, info.channels, out);
    }
    st.flush();
    dataSize += receive(st, info.channels, out);
    rewind(out);
    wav_write_header(out, info.channels, info.sampleRate, dataSize);
    fclose(out);
    fclose(in);
    return 0;
}

extern "C" JNIEXPORT jint JNICALL Java_net_pellenix_soundtouch_SoundTouch_00024Native_processFile(
        JNIEnv *env, jclass, jstring inputFile, jstring outputFile, jfloat tempo, jfloat pitchSemiTones) {
    const char *in = env->GetStringUTFChars(inputFile, NULL);
    const char *out = env->GetStringUTFChars(outputFile, NULL);
    int result = process(in, out, tempo, pitchSemiTones);
    env->ReleaseStringUTFChars(inputFile, in);
    env->ReleaseStringUTFChars(outputFile, out);
    return result;
}

extern "C" JNIEXPORT jstring JNICALL Java_net_pellenix_soundtouch_SoundTouch_00024Native_getErrorString(JNIEnv *env, jclass) {
    return env->NewStringUTF(errorString);
}
