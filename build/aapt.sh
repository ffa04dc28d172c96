#!/usr/bin/env bash
# Makes R (app and libraries) and the resource package with Debian's aapt, from src/main/res and the
# res/ of each unpacked AAR; writes Robolectric's test_config.properties beside them.
set -e
top=$(pwd)
out=${OUT:-$top/app/target}
libs=$top/aar/target/unpacked
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools" "$out/res-empty"
args=(); pkgs=()
for d in "$libs"/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
res=$top/src/main/res; [ -d "$res" ] || res=$out/res-empty
[ -d "$top/src/main/assets" ] && ASSETS=$top/src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" -S "$res" ${ASSETS:+-A "$ASSETS"} "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.midevo.bookshelf
android_merged_assets=$top/src/main/assets
PROPS
