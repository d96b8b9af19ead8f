#!/usr/bin/env bash
# The Android part of the Maven build (pom.xml runs it before compiling):
# - unpacks each aar that maven-dependency-plugin copied: its classes.jar joins the class path
#   (the main aars into target/classes, the test ones into target/test-classes), its res/ is
#   linked by aapt;
# - Debian's aapt makes R (final ids) for the app and for each aar package that has resources,
#   and the resources apk;
# - writes com/android/tools/test_config.properties, where Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=(-S src/main/res)
packages=()

unpack() { # aar folder, class output folder
  for aar in "$t/aar/$1"/*.aar; do
    dir="$t/aar/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    # -n keeps a class that the build compiled itself (a stand-in) over the aar's copy
    [ -f "$dir/classes.jar" ] && unzip -qn "$dir/classes.jar" -d "$2"
    if [ "$1" = main ] && [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack main "$t/classes"
unpack test "$t/test-classes"

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelvotro.nba
EOF
