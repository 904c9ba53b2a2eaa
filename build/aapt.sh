#!/usr/bin/env bash
# Resource step: unpacks the AARs, puts their classes on the classpath, and has aapt package
# src/main/res, src/main/assets and the AARs' res into one apk and write R for every package.
# args: aar-dir framework-res.apk r-dir out.apk packages(colon-separated) classes-dir test-classes-dir
# (the test-scope AARs in aar-dir/test only give their classes to test-classes-dir)
set -euo pipefail
aars=$1 framework=$2 rdir=$3 apk=$4 packages=$5 classes=$6 testclasses=$7
base=$(cd "$(dirname "$0")/.." && pwd)
libres=()
unpack() { # aar, classes-dir
  local dir=${1%.aar}
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" "$2" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x "META-INF/*" -d "$2" || [ $? = 11 ]; fi
    done
  fi
}
for aar in "$aars"/test/*.aar; do unpack "$aar" "$testclasses"; done
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  unpack "$aar" "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then libres+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${libres[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$rdir" -F "$apk" \
  --extra-packages "$packages"
