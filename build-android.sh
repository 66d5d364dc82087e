#!/usr/bin/env bash
# Part of the Maven build (generate-sources): unpacks the AARs that Maven copied to target/aars, puts
# their classes into target/classes, links the app's resources with theirs through Debian's aapt
# (R classes and the resource package that Robolectric reads), and makes the key store of the
# Instagram stand-in in stubs/server. Arguments: <target directory> <app package>.
set -euo pipefail
shopt -s nullglob
target=$1
pkg=$2
base=$(cd "$(dirname "$0")" && pwd)
libs=$target/libs
mkdir -p "$libs" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=(-S "$base/src/main/res")
packages=(com.mivozo.progresscircula)
for aar in "$target"/aars/*.aar; do
    dir=$libs/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/*.jar "$dir"/libs/*.jar; do
            unzip -qo "$jar" -d "$target/classes"
        done
        # aapt 1 refuses <id name="x"/>; the same id written as an item links.
        if [ -f "$dir/res/values/values.xml" ]; then
            sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
        fi
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS

if [ ! -f "$target/standin.p12" ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -dname CN=www.instagram.com -ext SAN=dns:www.instagram.com,dns:instagram.com,dns:i.instagram.com,dns:localhost \
        -keystore "$target/standin.p12" -storepass standin -keypass standin
fi
