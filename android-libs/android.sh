#!/usr/bin/env bash
# resources: unpacks the AARs, runs aapt over the app's and their resources (R classes and
# target/resources.ap_) and writes Robolectric's test_config.properties.
# classes: puts each AAR's classes into target/classes, so that they ship in this module's jar.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
app=$(cd .. && pwd)/src/main
case "$1" in
resources)
  rm -rf "$target/aar-x" "$target/generated-sources/r"
  mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes/com/android/tools"
  res=() pkgs=()
  for aar in "$target"/aar/*.aar; do
    dir="$target/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      # androidx.cardview keeps the R.java that the app ships
      [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay -0 webp -M "$app/AndroidManifest.xml" -S "$app/res" "${res[@]}" \
    -A "$app/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
  cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/AndroidManifest.xml
android_merged_assets=$app/assets
android_custom_package=br.com.evverel.ventura
PROPS
  ;;
classes)
  for dir in "$target"/aar-x/*/; do
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; fi
    done
  done
  ;;
esac
