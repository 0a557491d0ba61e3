#!/usr/bin/env bash
# Build step (generate-sources): puts the unpacked AARs' classes on the class path (target/classes),
# makes R for the app and every library package with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/empty"
unpack() { # $1: folder of .aar files, $2: where each is unpacked
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$2/$(basename "$a" .aar)"
    if [ -d "$d" ] && [ "$d" -nt "$a" ]; then continue; fi
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # Debian's aapt knows no <id name=".."/> tag, nor a format on a framework attr, nor an @id used before
    # its @+id: write them in the older forms
    if [ -d "$d/res/values" ]; then
      sed -i 's/<id name=/<item type="id" name=/; s/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$d"/res/values*/*.xml
    fi
    if [ -d "$d/res/layout" ]; then sed -i 's/"@id\//"@+id\//g' "$d"/res/layout*/*.xml; fi
  done
}
unpack "$T/aar-files/main" "$T/aar"
unpack "$T/aar-files/test" "$T/aar-test"
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || [ $? = 11 ]; fi
done
for j in "$T"/aar-test/*/classes.jar; do
  if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$T/test-classes" 2>/dev/null || [ $? = 11 ]; fi
done
res=() pkgs=com.ixronex.ssp:com.rallevia.frameworkui:com.rallevia.barcode
for d in "$T"/aar/*; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixronex.ssp.activities
P
