#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar, puts its classes into target/classes,
# and runs aapt over src/main/res and the AARs' res, making nl.jalrezo.R and each AAR's R.
set -euo pipefail
res_dirs=(); packages=()
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d target/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res_dirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# the project's own packages whose code reads an R of their own that the first commit lacks
packages+=($(cat build/r-packages 2>/dev/null || true))
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
# the first commit holds nl.jalrezo.Manifest itself
rm -f target/generated-sources/r/nl/jalrezo/Manifest.java
