#!/usr/bin/env bash
# Compiles src/main/res (with the AARs' res) by Debian's aapt into R classes, puts the AARs'
# classes on the class path and gives Robolectric the manifest and the compiled resources.
# Run by Maven at generate-sources (pom.xml); needs the packages aapt and android-framework-res.
set -euo pipefail
T=${1:-target}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=com.calmeto.wificonfig
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  case "$(basename "$aar")" in
    monitor-*) classes="$T/test-classes" ;;   # Robolectric's, for tests only
    *) classes="$T/classes" ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
python3 build/jetify.py "$T/classes/com/scwang/smart"   # the refresh kernel is a support-library build
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# ButterKnife's R2 of the wificonfig library module: the same ids, as constants.
r=$T/generated-sources/r/com/calmeto/wificonfig
sed 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.calmeto.ups
PROPS
