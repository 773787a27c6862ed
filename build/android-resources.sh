#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aars: their classes go to target/classes,
# their resources are compiled with the app's by aapt, which writes the R classes and
# target/resources.ap_. Last, the file that tells Robolectric where the manifest and resources are.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$aar" in
    # The support library's resources clash with androidx's; its R classes come from the same names.
    */com/android/support/*|*/android/arch/*) packages+=("$package") ;;
    # androidx.cardview's R is the project's own source.
    */androidx/cardview/*) res_args+=(-S "$dir/res") ;;
    *)
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$package") ;;
  esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ua.ixberex.pogoda
PROPS
