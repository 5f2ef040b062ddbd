#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the AARs' classes on the class paths and links the
# resources with Debian's aapt2 into target/app.ap_, keeping the ids of the committed R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar/res" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # unpack <aar> <classes dir>
  local d=$t/aar/res/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -qo "$1" classes.jar 'libs/*.jar' AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
for a in "$t"/aar/main/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aar/test/*.aar; do [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" "$t/test-classes"; done

# Resources: one compiled zip per library with res, then the app's own.
links=()
packages=()
for d in "$t"/aar/res/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$d/res.zip"
    links+=(-R "$d/res.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$t/aar/app.zip"

# R.java is the one source of the app's ids: "class X { int name = value; }" becomes
# "de.garravex.aewwslitesql:X/name = 0x...", and a style's '_' is the '.' of its resource name.
awk '/static final class/ { type = $5 }
     /static final int/ { name = $5; v = $7; sub(/;/, "", v); if (type == "style") gsub(/_/, ".", name)
                          printf "de.garravex.aewwslitesql:%s/%s = 0x%08x\n", type, name, v }' \
  src/main/java/de/garravex/aewwslitesql/R.java > "$t/aar/stable-ids.txt"

custom=${packages[0]}
extra=$(IFS=:; echo "${packages[*]:1}")
aapt2 link -o "$t/app.ap_" -I "$fw" --manifest src/main/AndroidManifest.xml \
  "${links[@]}" -R "$t/aar/app.zip" --auto-add-overlay --stable-ids "$t/aar/stable-ids.txt" \
  --java "$t/generated-sources/r" --custom-package "$custom" --extra-packages "$extra"

# Where Robolectric finds the manifest and the linked resources.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=de.garravex.aewwslitesql
PROPS
