#!/usr/bin/env bash
# Prepares Android bits for a plain-JVM Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar/
#  2. puts each AAR's classes.jar (and libs/*.jar) contents into target/classes
#  3. compiles app + library resources with Debian's aapt into target/app.ap_
#     and generates R.java for the app and for every library package
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: android-res.sh BASEDIR [ANDROID_ALL_JAR]
set -euo pipefail
BASE="${1:?basedir}"
ANDROID_ALL="${2:-}"   # optional: android-all jar; enables the API-35 framework-extra.apk
T="$BASE/target"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
APP_PKG="com.brightcove.template.app.android"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=()
PKGS=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # classes -> target/classes, so kotlinc, kapt, javac and surefire all see them.
  # Keep META-INF/*.kotlin_module (Kotlin top-level functions) and META-INF/services.
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (v1) does not understand a few aapt2-isms found in modern AARs:
    #  <id name=x/>  -> <item type="id" name=x/>
    #  <attr format=.. name="android:x"/> inside styleables (aapt: "already defined") -> drop format
    #  <dimen>30%</dimen> (aapt: "Fraction types not allowed") -> <item type="dimen" format="fraction">
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%p\?\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g'
    # aapt2 accepts forward @id/ references; aapt needs @+id/
    find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's|"@id/|"@+id/|g'
    # aapt2 <macro> (material 1.6+): inline every @macro/x and drop the definitions
    if grep -rqs '<macro ' "$dir/res"; then
      perl -0777 -e '
        my %m; my @f = @ARGV;
        for my $f (@f) { open my $h, "<", $f or die; local $/; my $s = <$h>;
          $m{$1} = $2 while $s =~ /<macro name="([^"]+)">(.*?)<\/macro>/gs; }
        for (1..5) { for my $k (keys %m) { $m{$k} =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge } }
        for my $f (@f) { open my $h, "<", $f or die; local $/; my $s = <$h>; my $o = $s;
          $s =~ s/[ \t]*<macro name="[^"]+">.*?<\/macro>\n?//gs;
          $s =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
          if ($s ne $o) { open my $w, ">", $f or die; print $w $s; } }' "$dir/res"/*/*.xml
    fi
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
rm -f "$T/classes/module-info.class"

PKGS+=(com.brightcove.backer.bgs.offline.sdk)  # the offline SDK package reads its own R
EXTRA=$(IFS=:; echo "${PKGS[*]:-}")
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="$BASE/src/main/assets"
INCLUDES=(-I "$FRAMEWORK")
if [ -n "$ANDROID_ALL" ]; then
  bash "$(dirname "$0")/make-fwx.sh" "$ANDROID_ALL" "$T/framework-extra"
  INCLUDES+=(-I "$T/framework-extra/framework-extra.apk")
fi
set -x
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  ${ASSETS:+-A "$ASSETS"} \
  "${INCLUDES[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_" 2> >(grep -vE 'ResourceType W|Package not found for resource #01' >&2)
set +x

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: $(ls "$T"/aar/*.aar 2>/dev/null | wc -l) AARs, R packages: $APP_PKG ${EXTRA}"
