#!/usr/bin/env bash
# Called by the pom (generate-sources): Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aar is unpacked, its classes go into target/classes, and one
# aapt call makes R for the app and its libraries and the resource table that Robolectric reads.
set -e
framework_res=${1:-/usr/share/android-framework-res/framework-res.apk}
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/classes target/generated-sources/r
S=''; A=''; P=''
for f in target/aar/*.aar; do
  d=target/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'; fi
  # The old support library gives classes only: its res clash with androidx.core's.
  case $(basename "$f") in support-compat-*|recyclerview-v7-*) continue;; esac
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -d "$d/assets" ]; then A="$A -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets $A \
  -I "$framework_res" -J target/generated-sources/r --extra-packages "${P#:}" -F target/resources.ap_
