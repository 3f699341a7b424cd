#!/usr/bin/env bash
# Run by Maven before compiling: puts the classes of each support-library AAR into
# target/classes, pins the resource ids to R.java, packages the resources with aapt and
# builds the native signing-key stand-in (stubs/native) for the tests.
set -euo pipefail
out=${1:-target}
mkdir -p "$out/classes" "$out/native" "$out/aar-x"
for a in "$out"/aars/*.aar; do
  rm -rf "$out"/aar-x/*
  unzip -qo "$a" classes.jar -d "$out/aar-x" || continue
  unzip -qo "$out/aar-x/classes.jar" -d "$out/classes"
done
rm -rf "$out/classes/META-INF"
python3 tools/pin_resources.py
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" stubs/native/keystub.c -o "$out/native/libgaokao.so"
