#!/usr/bin/env bash
# Build step run by Maven (antrun): unzips each AAR in TARGET/aar, puts its classes into
# TARGET/classes (the jar leaves androidx/ out) and makes R for this library and each AAR with aapt.
set -e
target=$1
top=$(cd "$(dirname "$0")" && pwd)
cd "$target/aar"
res=() pkgs=()
for aar in *.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ]; then
    # aapt 1 does not know <id name="..."/>.
    sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
