#!/usr/bin/env bash
# Runs in generate-sources after maven-dependency-plugin listed the resolved AAR files in
# $TARGET/aars-main.txt and $TARGET/aars-test.txt (dependency:build-classpath, includeTypes=aar).
#  1. every AAR's classes.jar (+ libs/*.jar) is extracted into target/classes or target/test-classes,
#     which javac/kotlinc/surefire already have on their class paths;
#  2. aapt generates R.java for the app AND for every AAR package (same ids, one resource table)
#     and packages all resources into target/resources.ap_ for Robolectric.
set -euo pipefail
: "${TARGET:?}" "${BASEDIR:?}" "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"

unpack_aars() { # $1 = file with ':'-separated AAR paths (dependency:build-classpath), $2 = unpack root
  local list=$1 root=$2 aar name dest
  mkdir -p "$root"
  [ -s "$list" ] || return 0
  { tr ':' '\n' < "$list"; echo; } | while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    # <last group segment>.<artifactId>-<version>: artifactIds alone collide (android.arch.core:runtime vs android.arch.lifecycle:runtime)
    name=$(echo "$aar" | awk -F/ '{print $(NF-3) "." $(NF-2) "-" $(NF-1)}'); dest="$root/$name"
    [ -d "$dest" ] && [ "$dest" -nt "$aar" ] && continue
    rm -rf "$dest"; mkdir -p "$dest"
    unzip -qqo "$aar" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$dest" >/dev/null 2>&1 || [ $? -eq 11 ]  # 11 = some names absent
  done
}
extract_classes() { # $1 = unpacked AAR root, $2 = class output dir
  local root=$1 out=$2 stamp list
  mkdir -p "$out"
  stamp="$TARGET/.aar-classes-$(basename "$out").stamp"
  # old com.android.support AARs first so androidx wins the 27 classes both ship (android.support.v4.os.ResultReceiver,
  # INotificationSideChannel, IconCompatParcelizer, androidx.versionedparcelable.*): later unzip overwrites
  list=$(cd "$root" && find . -name '*.jar' | sort | awk '/^\.\/support\./{print; next} {r[++n]=$0} END{for(i=1;i<=n;i++) print r[i]}')
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ]; then return 0; fi
  while IFS= read -r j; do
    [ -n "$j" ] || continue
    unzip -qo "$root/$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$out"
  done <<< "$list"
  echo "$list" > "$stamp"
}
unpack_aars "$TARGET/aars-main.txt" "$TARGET/aar"
unpack_aars "$TARGET/aars-test.txt" "$TARGET/aar-test"
extract_classes "$TARGET/aar" "$TARGET/classes"
extract_classes "$TARGET/aar-test" "$TARGET/test-classes"

# ---- resources ----
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
RESCOPY="$TARGET/aar-res"     # patched copies of the AAR res folders (see fix_res)
rm -rf "$RESCOPY"; mkdir -p "$RESCOPY"
for d in "$TARGET"/aar/*/ "$TARGET"/aar-test/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # only AARs that define resources need an R class (R.txt non-empty)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then PKGS+=("$pkg"); fi
  if [ -d "$d/res" ]; then
    name=$(basename "$d"); cp -r "$d/res" "$RESCOPY/$name"
    RES_ARGS+=(-S "$RESCOPY/$name")
  fi
done
# Debian's aapt is v1 and its framework-res is API 29: patch the copies (see tools/fix-res.py)
FW_ATTRS="$TARGET/framework-attrs.txt"
[ -s "$FW_ATTRS" ] || "$AAPT" dump resources "$FRAMEWORK_RES" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > "$FW_ATTRS"
python3 "$BASEDIR/tools/fix-res.py" "$FW_ATTRS" "$RESCOPY"/*
mkdir -p "$TARGET/generated-sources/r"
# Robolectric takes activities etc. from the manifest inside resources.ap_ (not from android_merged_manifest),
# so package the test manifest (main manifest + ui-test-manifest's ComponentActivity) when there is one.
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
[ -f "$BASEDIR/src/test/AndroidManifest.xml" ] && MANIFEST="$BASEDIR/src/test/AndroidManifest.xml"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.belvotro.equalizer.free' | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"
# fix-res dropped android:lStar (API 31) from styleables, so e.g. androidx.core.R.styleable.ColorStateListItem_android_lStar
# (read by ColorStateListInflaterCompat) would be a NoSuchFieldError: alias it to the library's own attr (ColorStateListItem_lStar).
find "$TARGET/generated-sources/r" -name R.java -print0 | xargs -0 sed -i -E \
  's/^(\s*public static int )(\w+)_lStar(\s*=\s*[0-9]+;)$/&\n\1\2_android_lStar\3/'
echo "android-prepare: R for $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages + app; resources.ap_ $(stat -c %s "$TARGET/resources.ap_") bytes"
