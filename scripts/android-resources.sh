#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin listed, puts their classes where javac, kotlinc, kapt
# and the tests see them, and has Debian's aapt make R (the app's and each AAR's package) and the
# resources apk that Robolectric loads.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aar"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack AAR_FILE CLASSES_DIR: the AAR into $aars/<name>, its jars into CLASSES_DIR; prints the folder
unpack() {
    local aar=$1 classes=$2 dir
    dir="$aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
            # kotlinc finds a library's top-level functions (core-ktx's edit {}) through its .kotlin_module
            unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2> /dev/null || true
        done
        if [ -d "$dir/res" ]; then
            # aapt1 reads neither the short <id name=".."/> nor format= on an android: attribute reference
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
        fi
    fi
    echo "$dir"
}

res_args=()
packages=()
IFS=':' read -r -a main_aars < <(cat "$target/aars.txt"; echo)
for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# AARs that only the tests use (androidx.test's monitor and friends): classes into test-classes
IFS=':' read -r -a test_aars < <(cat "$target/test-aars.txt"; echo)
for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    case ":$(cat "$target/aars.txt"):" in *":$aar:"*) continue ;; esac
    unpack "$aar" "$target/test-classes" > /dev/null
done

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    ${extra:+--extra-packages "$extra"}
