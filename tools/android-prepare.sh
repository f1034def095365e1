#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml). Maven puts no AAR on a class path, so this
# unzips the AndroidX AARs that maven-dependency-plugin copied into target/aar, puts their
# classes on the class path, compiles the app's and the AARs' res/ with Debian's aapt into
# target/resources.ap_ and the R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=com.garsaren.frasesparaviajar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
X=$T/aar-x

rm -rf "$X" "$GEN" "$T/rtxt"
mkdir -p "$X" "$GEN" "$T/rtxt" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

# Classes: the main AARs into target/classes, test-only AARs into target/test-classes.
for scope in main test; do
    for aar in "$T"/aar/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        [ "$scope" = test ] && [ -e "$T/aar/main/$name.aar" ] && continue
        dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
        mkdir -p "$X/$name"
        unzip -q -o "$aar" -d "$X/$name"
        for jar in "$X/$name/classes.jar" "$X/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
        done
    done
done

# aapt v1 can't read <id name=".."/> in values, format= on android: attrs in declare-styleable,
# or @id/x used before its @+id/x: fix the first two, and declare every such id in one folder.
RES_ARGS=()
mkdir -p "$X/ids/res/values"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@id/[A-Za-z0-9_]+' "$X"/*/res 2>/dev/null | sed 's|@id/||' | sort -u \
        | sed 's|.*|    <item type="id" name="&"/>|'
    echo '</resources>'
} > "$X/ids/res/values/ids.xml"
for dir in "$X"/*/res; do
    [ "$dir" = "$X/ids/res" ] && continue
    find "$dir" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e \
        's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
         s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
         s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g'
    RES_ARGS+=(-S "$dir")
done
RES_ARGS+=(-S "$X/ids/res")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$T/rtxt" -F "$T/resources.ap_"

# An R of its own package for each library, with its names and the merged values.
for rtxt in "$X"/*/R.txt; do
    lib=$(dirname "$rtxt")
    [ -s "$rtxt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
    out=$GEN/${pkg//.//}
    [ -f "$out/R.java" ] && continue
    mkdir -p "$out"
    sort -s -k2,2 "$rtxt" | awk -v pkg="$pkg" -v merged="$T/rtxt/R.txt" '
        BEGIN {
            while ((getline line < merged) > 0) {
                split(line, f, " "); key = f[2] " " f[3]
                v = line; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); m[key] = v
            }
            print "package " pkg ";\npublic final class R {"
        }
        {
            key = $2 " " $3
            v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
            if (key in m) v = m[key]
            if ($2 != type) { if (type != "") print "    }"; type = $2; print "    public static final class " type " {" }
            print "        public static " $1 " " $3 " = " v ";"
        }
        END { if (type != "") print "    }"; print "}" }' > "$out/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=$APP_PKG
EOF
