#!/usr/bin/env bash
# Build step that Maven runs before compiling (see pom.xml): puts the classes of the support library
# AARs on the class paths, links the resources with Debian's aapt into R.java and the resource APK,
# and writes the test_config.properties through which Robolectric finds the manifest and that APK.
set -euo pipefail
target=$1
for pair in aar:classes aar-test:test-classes; do
  mkdir -p "$target/${pair#*:}"
  for aar in "$target/${pair%%:*}"/*.aar; do
    unzip -qo "$aar" -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$target/${pair#*:}"
  done
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$target/aar/appcompat-v7/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.meldebex.casenotez.lite
PROPS
