#!/usr/bin/env bash
# Android's build steps for Maven: unpacks the AARs that Maven resolved (classes into the class
# directories, first one wins as on a classpath), compiles src/main/res and every AAR's res/ with
# Debian's aapt2, links them in one overlay (each library after those it depends on, the app
# last) against the framework's resources, and writes R with constant ids, an R for each library
# package (its classes extend the app's, so the ids are the same) and the resource package that
# Robolectric reads. Fonts come from Debian's fonts-open-sans.
set -euo pipefail
target=$1
fw=/usr/share/android-framework-res/framework-res.apk
fonts=/usr/share/fonts/truetype/open-sans
gen=$target/generated-sources/r
rm -rf "$target/classes" "$target/test-classes" "$target/aar" "$target/flat" "$target/assets" "$gen"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/flat" "$target/assets/fonts" "$gen"

ok() { [ "$1" -eq 0 ] || [ "$1" -eq 11 ]; }  # unzip: 11 = nothing matched

unpack() {  # aar, class directory
  local dir=$target/aar/$(basename "$1" .aar) rc=0
  unzip -qq -o "$1" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || rc=$?
  ok $rc || exit $rc
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    rc=0; unzip -qq -n "$jar" -d "$2" || rc=$?; ok $rc || exit $rc
  done
}

overlays=()
while read -r aar; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$target/classes"
  dir=$target/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$target/flat/$(basename "$dir").zip"
    overlays+=(-R "$target/flat/$(basename "$dir").zip")
  fi
done < <(tr ':' '\n' < "$target/aars-compile.txt"; echo)

# AARs that only the tests need (Robolectric's own)
while read -r aar; do
  [ -n "$aar" ] && ! grep -qF "$aar" "$target/aars-compile.txt" && unpack "$aar" "$target/test-classes"
done < <(tr ':' '\n' < "$target/aars-test.txt"; echo)

aapt2 compile --dir src/main/res -o "$target/flat/app.zip"
cp "$fonts"/OpenSans-*.ttf "$target/assets/fonts/"
aapt2 link --auto-add-overlay -I "$fw" --manifest src/main/AndroidManifest.xml \
  "${overlays[@]}" -R "$target/flat/app.zip" -A "$target/assets" \
  --java "$gen" -o "$target/app-resources.ap_"

app=com.valralin.psychicapp
appR=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n 's/^ *public static class \([a-z]*\) .*/\1/p' "$appR")
for manifest in "$target"/aar/*/AndroidManifest.xml; do
  [ -s "$(dirname "$manifest")/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$app" ] && [ ! -f "$gen/${pkg//.//}/R.java" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > "$gen/${pkg//.//}/R.java"
done
