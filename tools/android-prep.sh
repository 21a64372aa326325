#!/usr/bin/env bash
# Prepares an Android app for a plain-Maven build + Robolectric (run by exec-maven-plugin
# in generate-sources, after maven-dependency-plugin copied the AARs).
#  1. explodes every AAR in $AAR_DIR/main and $AAR_DIR/test
#  2. puts each AAR's classes.jar + libs/*.jar classes into target/classes (main AARs)
#     or target/test-classes (test-only AARs): javac and surefire see them there
#  3. runs aapt once: app res + every main AAR's res -> resources apk (-F) + R.java for the
#     app package and for each library package whose classes use their own R
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: android-prep.sh <project basedir> <build dir>   (env: AAPT, FRAMEWORK_RES)
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
EXPLODED=$AAR_DIR/exploded
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/aapt/resources.ap_

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# unzip is much faster than one JVM per archive; the JDK's jar is the fallback
if command -v unzip >/dev/null; then x() { unzip -q -o "$1" -d "$2"; }; else x() { (cd "$2" && jar xf "$1"); }; fi

mkdir -p "$EXPLODED" "$TARGET/classes" "$TARGET/test-classes" "$GEN" "$(dirname "$APK")"
res_args=(); pkgs=()
for scope in main test; do
  dest=$TARGET/classes; [ $scope = test ] && dest=$TARGET/test-classes
  for aar in "$AAR_DIR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$EXPLODED/$name
    if [ ! -f "$dir/.stamp" ]; then   # file names carry the version: exploded once
      rm -rf "$dir"; mkdir -p "$dir"
      x "$aar" "$dir"
      mkdir -p "$dir/classes"
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then x "$j" "$dir/classes"; fi
      done
      rm -rf "$dir/classes/META-INF/MANIFEST.MF"
      # aapt2-only syntax in newer AARs that aapt 1 rejects (no-ops for the 2019/2020 versions):
      #  <id name="x"/> (lifecycle 2.3+, savedstate 1.1+)  and  <attr format=".." name="android:x"/>
      #  inside a styleable (constraintlayout 2.x: "Attribute android:alpha has already been defined")
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      fi
      touch "$dir/.stamp"
    fi
    # copy once per build dir (marker under target/aar); -p keeps the archive's timestamps so the
    # compiler plugin does not see "new files" on its class path and recompile everything
    mark=$AAR_DIR/copied-$scope/$name
    if [ ! -f "$mark" ]; then cp -rp "$dir/classes/." "$dest/"; mkdir -p "${mark%/*}"; touch "$mark"; fi
    [ $scope = main ] || continue
    # the old support library is there for the classes of its users only (androidx holds the resources)
    case $name in com.android.support.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # an R class is needed only for packages whose classes reference it
    if [ -n "$pkg" ] && grep -rqF "${pkg//.//}/R\$" "$dir/classes" 2>/dev/null; then pkgs+=("$pkg"); fi
  done
done

# aapt 1 wants every @id/x that a library references declared somewhere (aapt2 does not: material 1.3+)
compat=$TARGET/aapt/compat-res
mkdir -p "$compat/values"
{ echo '<resources>'
  if [ ${#res_args[@]} -gt 0 ]; then
    for ((i = 1; i < ${#res_args[@]}; i += 2)); do grep -rhoE '@id/[A-Za-z0-9_]+' "${res_args[$i]}" || true; done \
      | sort -u | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#'
  fi
  echo '</resources>'; } > "$compat/values/ids.xml.new"
cmp -s "$compat/values/ids.xml.new" "$compat/values/ids.xml" || mv "$compat/values/ids.xml.new" "$compat/values/ids.xml"
rm -f "$compat/values/ids.xml.new"
res_args+=(-S "$compat")

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
app_args=(-M "$MANIFEST"); watch=("$MANIFEST")
if [ -d "$RES" ]; then app_args+=(-S "$RES"); watch+=("$RES"); fi      # app res first: it wins
if [ -d "$ASSETS" ]; then app_args+=(-A "$ASSETS"); watch+=("$ASSETS"); fi
# rerun aapt only when its inputs changed (R.java untouched => javac has nothing new to compile)
inputs=$( { ls "$AAR_DIR/main" 2>/dev/null || true; echo "$extra"; find "${watch[@]}" "$compat" -type f -printf '%p %T@ %s\n' | sort; } | sha1sum)
if [ -f "$APK" ] && [ "$(cat "$TARGET/aapt/inputs.sha1" 2>/dev/null)" = "$inputs" ]; then
  echo "android-prep: aapt inputs unchanged"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  "$AAPT" package -f -m --auto-add-overlay "${app_args[@]}" "${res_args[@]}" \
    -I "$FRAMEWORK_RES" -J "$GEN" ${extra:+--extra-packages "$extra"} \
    --output-text-symbols "$TARGET/aapt" -F "$APK"
  echo "$inputs" > "$TARGET/aapt/inputs.sha1"
fi

cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(( ${#res_args[@]} / 2 - 1 )) AAR res dirs, R for $APP_PKG${extra:+:$extra}"
