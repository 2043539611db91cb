/* Stand-in part for the WAV handling of the LAME and SoundTouch JNI libraries: reads the header of a
 * 16-bit PCM RIFF/WAVE file and writes one. Shared by lame_jni.c and soundtouch_jni.cpp. */
#ifndef WAV_H
#define WAV_H

#include <stdio.h>
#include <string.h>

typedef struct {
    int channels;
    int sampleRate;
    int bitsPerSample;
} wav_info;

static unsigned int wav_le(const unsigned char *p, int n) {
    unsigned int v = 0;
    while (n-- > 0) v = (v << 8) | p[n];
    return v;
}

/* Reads the chunks up to "data"; the file is then at the first sample. Returns 0 for 16-bit PCM. */
static int wav_read_header(FILE *f, wav_info *info) {
    unsigned char head[12], chunk[8], fmt[16];
    info->channels = 0;
    if (fread(head, 1, 12, f) != 12 || memcmp(head, "RIFF", 4) || memcmp(head + 8, "WAVE", 4)) return -1;
    while (fread(chunk, 1, 8, f) == 8) {
        unsigned int size = wav_le(chunk + 4, 4);
        if (!memcmp(chunk, "data", 4)) {
            return info->channels > 0 && info->bitsPerSample == 16 ? 0 : -1;
        }
        if (!memcmp(chunk, "fmt ", 4) && size >= 16) {
            if (fread(fmt, 1, 16, f) != 16 || wav_le(fmt, 2) != 1) return -1;
            info->channels = (int) wav_le(fmt + 2, 2);
            info->sampleRate = (int) wav_le(fmt + 4, 4);
            info->bitsPerSample = (int) wav_le(fmt + 14, 2);
            size -= 16;
        }
        if (fseek(f, (long) (size + (size & 1)), SEEK_CUR)) return -1;
    }
    return -1;
}

static void wav_put(unsigned char *p, unsigned int v, int n) {
    while (n-- > 0) {
        *p++ = (unsigned char) v;
        v >>= 8;
    }
}

/* Writes a 44-byte header for dataSize bytes of 16-bit PCM at the file's current position. */
static void wav_write_header(FILE *f, int channels, int sampleRate, unsigned int dataSize) {
    unsigned char h[44];
    memcpy(h, "RIFF", 4);
    wav_put(h + 4, 36 + dataSize, 4);
    memcpy(h + 8, "WAVEfmt ", 8);
    wav_put(h + 16, 16, 4);
    wav_put(h + 20, 1, 2);
    wav_put(h + 22, (unsigned int) channels, 2);
    wav_put(h + 24, (unsigned int) sampleRate, 4);
    wav_put(h + 28, (unsigned int) (sampleRate * channels * 2), 4);
    wav_put(h + 32, (unsigned int) (channels * 2), 2);
    wav_put(h + 34, 16, 2);
    memcpy(h + 36, "data", 4);
    wav_put(h + 40, dataSize, 4);
    fwrite(h, 1, 44, f);
}

#endif
