#!/bin/sh
# Links src/main/res plus every AAR's res/ (listed in target/android/aars.tsv by android-prep.sh) with
# Debian's aapt against Debian's framework-res.apk (API 29), producing target/android/resources.ap_
# and R.java for the app package and every library package (target/generated-sources/r).
set -eu
cd "$(dirname "$0")/.."
OUT=target/android
GEN=target/generated-sources/r
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$GEN" "$OUT/assets" "$OUT/res-fixed"; mkdir -p "$GEN" "$OUT/assets"
SARGS="-S src/main/res"
EXTRA=""
while IFS="$(printf '\t')" read -r pkg has_r has_res dir; do
  [ -n "$pkg" ] || continue
  if [ "$has_res" = 1 ]; then
    SARGS="$SARGS -S $dir/res"
  fi
  if [ "$has_r" = 1 ]; then EXTRA="$EXTRA:$pkg"; fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$OUT/assets/"
done < "$OUT/aars.tsv"
[ -d src/main/assets ] && cp -r src/main/assets/. "$OUT/assets/"
# aapt (v1) cannot read some newer AAR resource syntax: rewrite it in the exploded copies.
#  - <id name="x"/>  ->  <item type="id" name="x"/>
#  - android: attributes newer than framework-res.apk's API 29 (android:lStar, API 31, in
#    androidx.core's ColorStateListItem styleable) are dropped from declare-styleables
find target/android/aars -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml $SARGS -A "$OUT/assets" \
  -I "$FRAMEWORK_RES" -J "$GEN" -F "$OUT/resources.ap_" \
  --extra-packages "${EXTRA#:}"
# The checked-in src/main/java/com/jalnolia/totem/R.java is the app's R (public.xml keeps its ids).
rm -f "$GEN/com/jalnolia/totem/R.java"
