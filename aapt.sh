#!/bin/sh
# Unpacks each AAR (classes into target/classes, resources kept apart) and runs Debian's aapt over
# the app's resources and the AARs' resources, making R for every package and target/resources.ap_.
set -e
cd target
rm -rf aar && mkdir -p aar generated-sources/r classes
for a in aars/*.aar; do d=aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../$a"); done
for j in aar/*/classes.jar; do (cd classes && jar xf "../$j"); done
S=""; P=""
for d in aar/*; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets \
  -J generated-sources/r -F resources.ap_
