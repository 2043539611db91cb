#!/usr/bin/env bash
# generate-sources step of the app's build (called by pom.xml with the build folder, the lombok jar and
# the class path):
# 1. R.java (constant ids) and the resource table target/resources.ap_ by Debian's aapt, from
#    src/main/res and the AARs' res laid out by build/aars;
# 2. src/main/java and stubs/ staged into target/staged, less what build/excluded.txt keeps out;
# 3. the staged Java delomboked into target/generated-sources/java (Kotlin then sees Lombok's accessors).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$1 lombok=$2 cp=$3
gen=$t/generated-sources aar=$root/target/aar
[ -f "$aar/aar-classes.jar" ] || { echo "run: mvn -f build/aars/pom.xml package" >&2; exit 1; }

# 1. resources
rm -rf "$gen/r"; mkdir -p "$gen/r"
res_args=(-S "$root/src/main/res")
pkgs=com.yalantis.ucrop:com.cjj
for d in "$aar"/res/*/; do
  res_args+=(-S "$d/res")
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen/r" -F "$t/resources.ap_" --extra-packages "$pkgs"

# Robolectric finds the app's manifest and resource table through this class-path resource
mkdir -p "$t/test-config/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=midavel.android.amstory\n' \
  "$root/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-config/com/android/tools/test_config.properties"

# 2. staging (classes of an earlier build go too: a file now kept out must not be found there)
rm -rf "$t/staged" "$t/classes" "$t/test-classes"; mkdir -p "$t/staged/java" "$t/staged/kotlin"
python3 "$root/build/stage.py" "$root" "$t/staged" ${STAGE_EXTRA:-}

# 3. delombok
rm -rf "$gen/java"; mkdir -p "$gen/java"
java -jar "$lombok" delombok -q --encoding=UTF-8 --classpath="$cp" "$t/staged/java" -d "$gen/java" 2>"$t/delombok.log" || {
  cat "$t/delombok.log" >&2; exit 1; }
