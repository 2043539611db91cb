#!/usr/bin/env bash
# Unpacks each AAR copied into $1/files: its classes into $1/jars (and one merged jar,
# $1/aar-classes.jar, for the app's class path), its res and manifest into $1/res/<name>.
set -euo pipefail
dir=$1
rm -rf "$dir/jars" "$dir/res" "$dir/x"
mkdir -p "$dir/jars" "$dir/res" "$dir/x"
for aar in "$dir"/files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir/x/$name"
  [ -f "$dir/x/$name/classes.jar" ] && cp "$dir/x/$name/classes.jar" "$dir/jars/$name.jar"
  for lib in "$dir/x/$name"/libs/*.jar; do
    [ -f "$lib" ] && cp "$lib" "$dir/jars/$name-$(basename "$lib")"
  done
  if [ -d "$dir/x/$name/res" ] && [ -n "$(ls -A "$dir/x/$name/res")" ]; then
    mkdir -p "$dir/res/$name"
    cp -r "$dir/x/$name/res" "$dir/res/$name/res"
    cp "$dir/x/$name/AndroidManifest.xml" "$dir/res/$name/"
  fi
done
rm -rf "$dir/x/merged"; mkdir -p "$dir/x/merged"
for j in "$dir"/jars/*.jar; do (cd "$dir/x/merged" && unzip -q -o "$j" -x META-INF/MANIFEST.MF "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" 2>/dev/null || true); done
rm -f "$dir/aar-classes.jar"
(cd "$dir/x/merged" && jar cf "$dir/aar-classes.jar" .)
rm -rf "$dir/x"
