#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied, puts their classes on the class path (target/classes),
# and runs Debian's aapt over the app's and the libraries' resources to make every R and the
# resource apk that Robolectric loads (through com/android/tools/test_config.properties).
# Usage: aapt.sh <folder of copied .aar files> <target folder>
set -euo pipefail
aars=$1
target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_args=()
# the packages that use R without an import, or name another package's R
packages="com.renlalio.avorl:android.support.design"
for aar in $(cd "$aars" && find . -name '*.aar' | sort); do
  dir=$unpacked/$(dirname "$aar")
  if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$aars/$aar" -nt "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aars/$aar" -d "$dir"
    touch "$dir/AndroidManifest.xml"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"; done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$package"
  # androidx classes (for utilcode's PermissionUtils) get an R, but only the support libraries' resources
  case "$aar" in ./androidx/*) ;; *) res_args+=(-S "$dir/res") ;; esac
done

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.marsclean.android.team
PROPS
