#!/bin/sh
# Builds the JNI stand-ins libmp3lame.so (LameUtils) and libsoundtouch.so (SoundTouch) into OUTDIR.
# Needs gcc/g++, libmp3lame-dev and libsoundtouch-dev.
set -e
out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)
for jdk in "$JAVA_HOME" "$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")" \
        /usr/lib/jvm/java-17-openjdk-*; do
    [ -f "$jdk/include/jni.h" ] && break
done
jni="-I$jdk/include -I$jdk/include/linux"
mkdir -p "$out"
# -l:libmp3lame.so.0 links Debian's LAME by its soname, not this shim of the same name.
gcc -shared -fPIC -O2 $jni -o "$out/libmp3lame.so" "$src/lame_jni.c" -l:libmp3lame.so.0
g++ -shared -fPIC -O2 $jni -o "$out/libsoundtouch.so" "$src/soundtouch_jni.cpp" -lSoundTouch
