#!/usr/bin/env bash
# Unpacks each AAR of aars/ into unpacked/<name>/ and its classes (classes.jar, libs/*.jar) into classes/.
set -e
mkdir -p classes unpacked
for a in aars/*.aar; do
    d=unpacked/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d classes || [ $? = 11 ]; }
    done
done
exit 0
