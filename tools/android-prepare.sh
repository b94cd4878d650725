#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): lays out the listed sources, takes the AARs'
# classes and resources, and runs Debian's aapt to make R and the resource package Robolectric loads.
# usage: tools/android-prepare.sh SOURCES_LIST [BUILD_DIR]
set -euo pipefail
cd "$(dirname "$0")/.."
list=$(realpath "${1:-sources.list}"); T=$(realpath -m "${2:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. the sources named in the list (one glob a line, # starts a comment, ! leaves matches out): from
#    src/main/java into target/src; the same globs pick the tests (src/test/java) and stand-ins (stubs/)
lay() { # lay TREE OUT
  ( cd "$1"; shopt -s globstar nullglob
    match() { while IFS= read -r p; do for f in $p; do [ -f "$f" ] && printf '%s\n' "$f"; done; done; }
    grep -v '^\s*\(#\|$\|!\)' "$list" | match | sort -u > "$2.in"
    { grep '^!' "$list" || true; } | cut -c2- | match | sort -u | comm -23 "$2.in" - |
    while IFS= read -r f; do mkdir -p "$2/$(dirname "$f")"; ln -sf "$PWD/$f" "$2/$f"; done ) || true
}
rm -rf "$T/src" "$T/test-src"; mkdir -p "$T/src" "$T/test-src" "$T/classes"
lay src/main/java "$T/src"; lay src/test/java "$T/test-src"; [ -d stubs ] && lay stubs "$T/test-src"

# 2. each AAR: classes.jar (and libs/*.jar) into target/classes, res/ kept for aapt
resdirs=(); pkgs=(com.quatato com.telvivel.homeconnect.app)
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  # a version changed in pom.xml leaves the old copy behind in $T/aar: skip it
  a=$(basename "$aar" .aar | sed -E 's/^(.+)-([0-9].*)$/\1/'); v=$(basename "$aar" .aar | sed -E 's/^(.+)-([0-9].*)$/\2/')
  if grep -q "<artifactId>$a</artifactId><version>" pom.xml && ! grep -q "<artifactId>$a</artifactId><version>$v</version>" pom.xml; then continue; fi
  x="$T/aar-x/$(basename "$aar" .aar)"
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x "META-INF/*" -d "$T/classes" 2>/dev/null || true; done
    # Kotlin finds top-level functions (core-ktx's ViewGroup.children, ...) through META-INF/*.kotlin_module
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; done
    # aapt 1 reads ids only as <item type="id">
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    # aapt 1 takes a format on an android: attr inside a styleable as a second definition (constraintlayout 2)
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[a-z|]+" name="(android:[A-Za-z_]+)"/>#<attr name="\1"/>#g' {} + 2>/dev/null || true
    touch "$x/.done"
  fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    resdirs+=(-S "$x/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
  fi
done

# 3. R classes and the resource package
mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

# 4. where Robolectric finds them
mkdir -p "$T/test-classes/com/android/tools"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$pkg
P
