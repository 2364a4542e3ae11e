#!/usr/bin/env bash
# Android resources and AAR classes for a plain Maven build:
#  1. explode target/aars/*.aar, unzip each classes.jar (+ libs/*.jar) into target/classes
#  2. aapt (v1) package app res + every library res -> target/resources.ap_ and R.java
#     for the app package and every library package (--extra-packages)
#  3. write com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
BASE=$(pwd)
T=${TARGET:-$BASE/target}
APP_PACKAGE=${APP_PACKAGE:?}
AAPT=${AAPT:-aapt}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=${MAX_API:-29}   # framework-res.apk of Debian's aapt is Android 10 (API 29)
EXP=$T/aar-exploded; CLS=$T/classes; GEN=$T/generated-sources/r; RESF=$T/aar-res
# up-to-date check: AAR set (names carry versions) + app res/assets/manifest + these scripts
stamp=$T/android-res.stamp
fp=$( (cd "$T/aars" && ls -l --time-style=+ .; cd "$BASE" && find src/main/res src/main/assets src/main/AndroidManifest.xml \
      android-res.sh fix-res.py -printf '%p %s %T@\n' 2>/dev/null) | sha1sum | cut -c1-40)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$fp" ] && [ -f "$T/resources.ap_" ] && [ -d "$GEN" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf "$GEN" "$RESF" "$stamp"; mkdir -p "$EXP" "$CLS" "$GEN" "$RESF"

pkgs=(); sargs=(-S "$BASE/src/main/res"); skipped=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$EXP/$name
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.done"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLS" 
  done
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$RESF/$name"
  for rd in "$d"/res/*/; do
    q=$(basename "$rd")
    v=$(echo "$q" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
    if [ -n "$v" ] && [ "$v" -gt "$MAX_API" ]; then skipped+=("$name/res/$q"); continue; fi
    cp -r "$rd" "$RESF/$name/$q"
  done
  pkgs+=("$pkg"); sargs+=(-S "$RESF/$name")
done
AAPT="$AAPT" FRAMEWORK_RES="$FW" python3 "$BASE/fix-res.py" "$RESF"
[ ${#skipped[@]} -gt 0 ] && printf 'skipped (API > %s): %s\n' "$MAX_API" "${skipped[*]}"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" -J "$GEN" \
  --extra-packages "$extra" "${sargs[@]}" "${assets[@]}" -0 tflite \
  -F "$T/resources.ap_"
# alias R.styleable.Foo_android_x -> Foo_aapt1_android_x (see fix-res.py)
find "$GEN" -name R.java -exec sed -i -E 's/^( *public static (final )?int )([A-Za-z0-9_]+)_aapt1_android_([A-Za-z0-9_]+) *= *([^;]+);/&\n\1\3_android_\4=\5;/' {} +
cfg=$T/android-test-config/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt: $(echo "$extra" | tr : '\n' | wc -l) library packages, apk $(stat -c %s "$T/resources.ap_") bytes"
echo "$fp" > "$stamp"
