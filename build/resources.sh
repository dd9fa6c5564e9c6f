#!/usr/bin/env bash
# Puts each library AAR's classes on the classpath (target/classes) and links the app's and the
# libraries' resources with Debian's aapt2 into R classes and a resources apk for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -z "${APK:-}" ] && CONFIG=1 || CONFIG=
GEN=${GEN:-$T/generated-sources/r}
APK=${APK:-$T/classes/resources.ap_}
APPRES=${APPRES:-$T/res}
mkdir -p $T/classes $APPRES $GEN $T/classes/com/android/tools
pkgs=()
overlays=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null || true
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/res.zip" ] && overlays+=(-R "$dir/res.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
rm -f $APPRES/app.zip
aapt2 compile --dir src/main/res -o $APPRES/app.zip
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "${GEN:?}"/*
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --java $GEN \
  --extra-packages "$extra" --auto-add-overlay -o $APK "${overlays[@]}" -R $APPRES/app.zip
[ -n "$CONFIG" ] || exit 0
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
android_custom_package=com.iptv.smarters
PROPS
# the stand-in servers' certificate and the trust store the test JVM uses (stubs/server/Certs.java)
[ -f $T/stub-certs/truststore.p12 ] || java stubs/server/Certs.java $T/stub-certs/truststore.p12
