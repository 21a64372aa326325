#!/usr/bin/env bash
# Builds the native libraries FFMpegHelper loads, for the JVM (run by exec-maven-plugin in
# generate-sources; surefire gets -Djava.library.path=<build dir>/native):
#  1. compiles the stand-in executor stubs/ffmpeg/ffmpegexecutor.c into native/libffmpegexecutor.so
#     (it runs Debian's ffmpeg program)
#  2. links native/lib<name>.so to Debian's FFmpeg shared libraries, one for each
#     System.loadLibrary(name) of FFMpegHelper
# usage: native-prep.sh <project basedir> <build dir> <java home>   (needs gcc and ffmpeg)
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?build dir}; JDK=${3:?java home}
SRC=$BASEDIR/stubs/ffmpeg/ffmpegexecutor.c
OUT=$TARGET/native
command -v gcc >/dev/null || { echo "gcc not found: apt-get install gcc" >&2; exit 1; }
mkdir -p "$OUT"

if [ ! "$OUT/libffmpegexecutor.so" -nt "$SRC" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" -o "$OUT/libffmpegexecutor.so" "$SRC"
fi

# the FFmpeg libraries of this machine's architecture, e.g. /usr/lib/x86_64-linux-gnu/libavutil.so.57
multiarch=$(gcc -print-multiarch)
ldconfig=$(command -v ldconfig || echo /sbin/ldconfig)
for name in avutil swresample avcodec avformat swscale avfilter avdevice postproc; do
  lib=$("$ldconfig" -p | awk -v n="lib$name.so." -v a="/$multiarch/" '!found && index($1, n) == 1 && index($NF, a) { print $NF; found = 1 }')
  [ -n "$lib" ] || { echo "lib$name not found: apt-get install ffmpeg" >&2; exit 1; }
  ln -sfn "$lib" "$OUT/lib$name.so"
done
