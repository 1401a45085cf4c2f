#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle here): unpacks the AARs that Maven copied to
# target/aars, links their resources with src/main/res through Debian's aapt into the app's and the
# libraries' R classes and target/resources.ap_, puts every AAR's classes into target/classes (the
# test-only AARs into target/test-classes) and writes the config that tells Robolectric where the
# manifest and the compiled resources are.
set -euo pipefail
cd "$1"
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
unpack() { # aar, classes folder
    local d="$t/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$t/test-classes"; done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evvarix.grocmartshop
END
