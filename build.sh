#!/bin/bash
# Source and resource step of the Maven build (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has copied the AARs to target/aars/{main,test}).
#  0. links src/main/java, less the files listed in build-excludes.txt, into target/java-src
#  1. unpacks every AAR; classes.jar (+ libs/*.jar) of main AARs -> target/classes,
#     of test-only AARs -> target/test-classes  (so they are on every classpath)
#  2. makes the AAR res/ folders digestible for Debian's aapt v1
#  3. aapt package: R.java for the app + every library package that has resources,
#     and the resources APK Robolectric loads (target/resources.ap_)
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd)
T=${1:-$BASE/target}
EXCLUDES=${2:-$BASE/build-excludes.txt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$T/aar" "$T/generated-sources/r" "$T/aar-ids" "$T/java-src"
mkdir -p "$T/java-src"
cp -rs "$BASE/src/main/java/." "$T/java-src/"
grep -v '^[[:space:]]*\(#\|$\)' "$EXCLUDES" | while read -r path; do
  rm -rf "$T/java-src/"$path
done
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/aar-ids/values"

res_args=()
packages=()
for kind in main test; do
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$T/aar/$name"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    out="$T/classes"; [ $kind = test ] && out="$T/test-classes"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      # keep META-INF: kotlinc needs the libraries' *.kotlin_module files
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    # Only main AARs that carry resources take part in aapt / get an R class.
    if [ $kind = main ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
      # aapt v1 does not know <id name=".."/> (aapt2 syntax) and rejects a format on
      # android: attrs re-declared in a declare-styleable (constraintlayout 2.1.x).
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      res_args+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

# aapt v1 resolves @id/x references file by file; declare every @+id up front
# (material's layouts reference ids declared later / in other files).
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$T"/aar/*/res 2>/dev/null |
    sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aar-ids/values/ids.xml"

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" -S "$T/aar-ids" \
  "${assets[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
echo "aapt: R for $(echo "$extra" | tr ':' '\n' | wc -l) library packages + app; $(du -h "$T/resources.ap_" | cut -f1) resources.ap_"
