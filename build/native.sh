#!/usr/bin/env bash
# Builds the app's native library OpenCVCut (src/main/jni) for this machine with g++, against the
# JDK's JNI headers and Debian's OpenCV (libopencv-imgproc-dev); the tests load it from OUT.
set -e
top=$(pwd)
out=${OUT:-$top/app/target/native}
jdk=${JDK:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
g++ -std=c++17 -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -I/usr/include/opencv4 \
    "$top/src/main/jni/OpenCVCut.cpp" -o "$out/libOpenCVCut.so" -lopencv_imgproc -lopencv_core
