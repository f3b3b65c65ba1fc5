#!/bin/bash
# Unpacks the support AARs onto the class path and links res/ with Debian's aapt into R.
# Run by Maven in generate-sources: bash build/resources.sh <framework-res.apk>
set -e
FRAMEWORK=$1
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
RES_ARGS=()
PACKAGES=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x "META-INF/*" || [ $? = 11 ]
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $T/aar-test/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar-x/test-$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/test-classes -x "META-INF/*" || [ $? = 11 ]
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torroto.plaza
PROPS
