#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase initialize) after maven-dependency-plugin copied the AARs
# (target/aar/main: compile+runtime scope, target/aar/test: test-only scope).
#  1. classes.jar (+ libs/*.jar) of every main AAR -> target/classes, of every test-only AAR -> target/test-classes
#  2. aapt (Debian, v1) links src/main/res + every AAR's res/ into target/android/resources.ap_,
#     app ids pinned by a public.xml generated from the hand-written src/main/java/<pkg>/R.java
#  3. one R class per AAR package (its R.txt symbols, the APK's ids) compiled into target/classes;
#     the app's own generated R is only compared with the hand-written one (never compiled)
#  4. com/android/tools/test_config.properties for Robolectric
# Needs: bash, aapt and android-framework-res (Debian), unzip (else the JDK's jar), JDK (jar, javac).
set -euo pipefail
B=$1            # ${project.basedir}
T=$2            # ${project.build.directory}
A=$T/android
MANIFEST=$B/src/main/AndroidManifest.xml
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RJAVA=$B/src/main/java/${PKG//.//}/R.java
command -v aapt >/dev/null || { echo "android-prep: aapt missing (apt-get install aapt)" >&2; exit 1; }
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

# target/classes is rebuilt from scratch each time: stale app classes there (e.g. hilt_aggregated_deps)
# would make kapt/Hilt skip generating the component on the next build
rm -rf "$A/x" "$A/gen" "$A/gen-app" "$A/app-res" "$A/resources.ap_" "$A/aar" "$A/rtxt" "$T/classes" "$T/test-classes"
mkdir -p "$A/x" "$A/gen" "$A/gen-app" "$A/app-res" "$A/rtxt" "$T/classes/META-INF" "$T/test-classes/META-INF"

# ---- 1. classes ------------------------------------------------------------------------------
extract() { # $1 = jar, $2 = destination class dir, $3 = unique tag
  local tmp="$A/x/$3"; mkdir -p "$tmp"
  unz "$1" "$tmp"
  if [ -d "$tmp/META-INF" ]; then
    # kotlinc finds top-level functions through META-INF/*.kotlin_module; names collide between AARs
    for m in "$tmp"/META-INF/*.kotlin_module; do [ -e "$m" ] && mv "$m" "$tmp/META-INF/$3--$(basename "$m")"; done
    if [ -d "$tmp/META-INF/services" ]; then
      mkdir -p "$2/META-INF/services"
      for s in "$tmp"/META-INF/services/*; do cat "$s" >> "$2/META-INF/services/$(basename "$s")"; echo >> "$2/META-INF/services/$(basename "$s")"; done
      rm -rf "$tmp/META-INF/services"
    fi
  fi
  cp -R "$tmp/." "$2/"
  rm -rf "$tmp"
}
RES_DIRS=(); NAAR=0
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  [ -d "$T/aar/$scope" ] || continue
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    NAAR=$((NAAR+1))
    tag=$(basename "$aar" .aar); d=$A/aar/$scope/$tag
    mkdir -p "$d"; unz "$aar" "$d"
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$dest" "$tag"
    for l in "$d"/libs/*.jar; do [ -e "$l" ] && extract "$l" "$dest" "$tag-$(basename "$l" .jar)"; done
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -s "$d/R.txt" ] && cat "$d/R.txt" >> "$A/rtxt/$p"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # AARs carry aapt2-style values; aapt (v1) wants <item type="id"> instead of <id>. Debian's
      # framework (API 29) has no android:lStar, which androidx.core's ColorStateListItem names.
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' -e '/<attr name="android:lStar"\/>/d' {} +
      RES_DIRS+=(-S "$d/res")
    fi
  done
done

# ---- 2. resources ----------------------------------------------------------------------------
# framework for aapt -I: Debian's framework-res.apk (aapt can't read android-all 15's resources)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }
cp -R "$B/src/main/res/." "$A/app-res/"
# public.xml from the hand-written R.java: pins every id it names
awk '
  /class [A-Za-z_0-9]+/ { for (i=1;i<=NF;i++) if ($i=="class") { t=$(i+1); sub(/[^A-Za-z_0-9].*/,"",t) } }
  /int [A-Za-z_0-9]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/ {
    match($0,/int [A-Za-z_0-9]+ *= *(0x[0-9a-fA-F]+|[0-9]+)/); s=substr($0,RSTART+4,RLENGTH-4)
    split(s,kv,/ *= */); print t, kv[1], kv[2] }' "$RJAVA" > "$A/r-ids.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  while read -r type name val; do
    [ "$type" = styleable ] && continue
    [ "$type" = style ] && name=${name//_/.}
    case $val in 0x*) hex=$val ;; *) hex=$(printf '0x%08x' "$val") ;; esac
    echo "  <public type=\"$type\" name=\"$name\" id=\"$hex\"/>"
  done < "$A/r-ids.txt"
  echo '</resources>'
} > "$A/app-res/values/public.xml"
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" -S "$A/app-res" "${RES_DIRS[@]}" "${ASSETS[@]}" \
  -F "$A/resources.ap_" -m -J "$A/gen-app" --output-text-symbols "$A" \
  > "$A/aapt.log" 2>&1 || { cat "$A/aapt.log" >&2; exit 1; }

# ---- 3. R classes ----------------------------------------------------------------------------
# the hand-written app R must name the ids the APK has
bad=0
while read -r type name val; do
  [ "$type" = styleable ] && continue
  got=$(awk -v t="$type" -v n="$name" '$2==t && $3==n { print $4; exit }' "$A/R.txt")
  [ -n "$got" ] && [ $((got)) -eq $((val)) ] || { echo "android-prep: R.$type.$name is $val in R.java but '$got' in the APK" >&2; bad=1; }
done < "$A/r-ids.txt"
[ $bad = 0 ] || exit 1
# library R classes: the symbols of each AAR's R.txt, with the values of the APK's R.txt
for f in "$A"/rtxt/*; do
  [ -e "$f" ] || continue
  p=$(basename "$f"); out=$A/gen/${p//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk 'NR==FNR { v[$2" "$3]=$0; next } ($2" "$3) in v && !seen[$2" "$3]++ { print v[$2" "$3] }' "$A/R.txt" "$f" \
  | sort -s -k2,2 | awk -v pkg="$p" '
    BEGIN { print "package " pkg ";"; print "public final class R {" }
    { if ($2 != cur) { if (cur != "") print "  }"; cur = $2; print "  public static final class " cur " {" }
      if ($1 == "int[]") { s = $0; sub(/^[^{]*\{/, "", s); sub(/\}.*$/, "", s); print "    public static final int[] " $3 " = {" s "};" }
      else print "    public static final int " $3 " = " $4 ";" }
    END { if (cur != "") print "  }"; print "}" }' > "$out"
done
find "$A/gen" -name R.java > "$A/r-sources.txt"
[ -s "$A/r-sources.txt" ] && javac -nowarn -encoding UTF-8 -d "$T/classes" @"$A/r-sources.txt"

# ---- 4. Robolectric ---------------------------------------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$A/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$PKG
EOF
echo "android-prep: $NAAR AARs, $(wc -l < "$A/r-sources.txt") library R classes, resources.ap_ $(stat -c %s "$A/resources.ap_") bytes"
