/* Stands in for the JNI library "mp3lame" that com.telvovex.demolame.LameUtils loads: conver(wav, mp3)
 * reads a 16-bit PCM WAV (mono or stereo, rate from its header) and encodes it to MP3 with Debian's
 * libmp3lame (linked by its soname libmp3lame.so.0, so this libmp3lame.so never loads itself). */
#include <jni.h>
#include <lame/lame.h>
#include "wav.h"

#define FRAMES 4096

static void encode(FILE *wav, FILE *mp3, const wav_info *info) {
    short pcm[FRAMES * 2];
    unsigned char out[FRAMES * 5 / 4 + 7200];
    lame_global_flags *lame = lame_init();
    size_t frames;
    int n;
    lame_set_num_channels(lame, info->channels);
    lame_set_in_samplerate(lame, info->sampleRate);
    lame_init_params(lame);
    while ((frames = fread(pcm, (size_t) info->channels * 2, FRAMES, wav)) > 0) {
        if (info->channels == 2) {
            n = lame_encode_buffer_interleaved(lame, pcm, (int) frames, out, sizeof out);
        } else {
            n = lame_encode_buffer(lame, pcm, NULL, (int) frames, out, sizeof out);
        }
        fwrite(out, 1, (size_t) n, mp3);
    }
    n = lame_encode_flush(lame, out, sizeof out);
    fwrite(out, 1, (size_t) n, mp3);
    lame_close(lame);
}

JNIEXPORT void JNICALL Java_com_telvovex_demolame_LameUtils_conver(JNIEnv *env, jclass cls,
                                                                   jstring wavPath, jstring savePath) {
    const char *in = (*env)->GetStringUTFChars(env, wavPath, NULL);
    const char *out = (*env)->GetStringUTFChars(env, savePath, NULL);
    FILE *wav = fopen(in, "rb");
    wav_info info;
    if (wav != NULL) {
        if (wav_read_header(wav, &info) == 0 && info.channels <= 2) {
            FILE *mp3 = fopen(out, "wb");
            if (mp3 != NULL) {
                encode(wav, mp3, &info);
                fclose(mp3);
            }
        }
        fclose(wav);
    }
    (*env)->ReleaseStringUTFChars(env, wavPath, in);
    (*env)->ReleaseStringUTFChars(env, savePath, out);
}
