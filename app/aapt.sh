#!/usr/bin/env bash
# Links the app's resources (../src/main/res) over every library's (unpacked by ../libs) with Debian's aapt2:
# writes R for com.mx.quadelio, for each library package and for com.seguros.quadelio (which the code also
# names) to target/generated-sources/r, the linked resources to target/resources.ap_, and the file through
# which Robolectric finds the manifest, those resources and the R package.
set -euo pipefail
root=$(cd .. && pwd)
out=$(pwd)/target
mkdir -p "$out/aapt" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
libres=() packages=com.seguros.quadelio
for d in "$root"/libs/target/aar/*/; do
    n=$(basename "$d")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -d "$d/res" ] || continue
    [ "$out/aapt/$n.zip" -nt "$d/.done" ] || aapt2 compile --dir "$d/res" -o "$out/aapt/$n.zip"
    libres+=(-R "$out/aapt/$n.zip")
done
rm -f "$out/aapt/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$out/aapt/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$root/src/main/AndroidManifest.xml" \
    --auto-add-overlay --extra-packages "$packages" "${libres[@]}" -R "$out/aapt/app.zip" \
    --java "$out/generated-sources/r" -o "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.mx.quadelio
CONF
