#!/bin/bash
# Android resources and AAR classes for a plain-Maven build (no Gradle, no Android SDK).
# Maven runs it (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put every
# AAR, direct and transitive, in target/aars/. Needs: apt-get install aapt android-framework-res unzip
# Usage: android-res.sh TARGET_DIR [EXTRA_R_PACKAGES]   (colon-separated packages that get an R class
#        besides the app's and each AAR's, e.g. former library modules whose res/ is now in the app's)
set -euo pipefail
target=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
extra=${2:-}
aars=$target/aars
gen=$target/generated-sources/r
manifest=src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install aapt android-framework-res" >&2; exit 1; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app=$(pkg_of "$manifest")

res=(-S src/main/res)   # the app's res/ first: it wins over the libraries' (each later -S is an overlay)
libs=()
rm -rf "$target/assets" && mkdir -p "$target/assets"
for a in "$aars"/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qq "$a" -d "$d"
  libs+=("$(pkg_of "$d/AndroidManifest.xml")")
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$target/assets/"; fi
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # API 30+ variants may use framework resources that API 29's framework-res.apk lacks: drop them
  # (Robolectric then falls back to the libraries' lower-API variants).
  rm -rf "$d"/res/*-v3[0-9]
  # aapt v1 cannot read some things that newer build tools write into AARs:
  #   <id name="x"/>                        -> <item type="id" name="x"/>
  #   <attr format="f" name="android:x"/>   -> <attr name="android:x"/>  (inside declare-styleable)
  #   <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction" name="x">30%</item>
  #   "@id/x" used before its "@+id/x"      -> "@+id/x"
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
done

# The app's R.java (ids fixed by res/values/public.xml where given), and the resource apk
# (resources.arsc, compiled XML, manifest) that Robolectric loads.
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$target/assets/"; fi
rm -rf "$gen" && mkdir -p "$gen" "$target/classes"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" -A "$target/assets" -I "$framework" \
  -J "$gen" -F "$target/resources.ap_"

# Each library's code reads its own <package>.R$<type> fields. Rather than a full copy of R per library
# (aapt --extra-packages: ~2 MB of source each, slow to compile), each library gets an empty R whose
# inner classes extend the app's: the JVM finds the static fields in the superclass.
app_r=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${libs[@]}" ${extra//:/ } | sort -u); do
  [ "$p" = "$app" ] && continue
  [ -f "src/main/java/${p//.//}/R.java" ] && continue   # the tree has its own copy of this R
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "    public static class $t extends $app.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# AAR classes go into target/classes: that puts them on every compile and test class path.
for j in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qqo "$j" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; fi
done

# Robolectric's build-system hook (keys read by org.robolectric.internal.DefaultManifestFactory).
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
