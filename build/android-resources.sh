#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin at generate-sources:
# unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths, resources and
# manifests aside), merges the manifests with the real merger, and links every resource with
# Debian's aapt2 into the resource table and the R classes that the app and Robolectric use.
# Arguments: the manifest merger's class path.
set -euo pipefail
MERGER_CP="$1"
PKG=com.welmevik.voidash
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target/android

# kapt sees target/classes: a Hilt sentinel left there by an earlier build would make it skip the
# component, so every build starts with it empty.
rm -rf target/classes "$T" target/generated-sources/r
mkdir -p target/classes target/test-classes "$T/aar" "$T/flat" target/generated-sources/r

res=(); pkgs=(); manifests=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest=target/classes
    if [[ $aar == target/aar/test/* ]]; then
        [ -e "target/aar/main/$name.aar" ] && continue
        dest=target/test-classes
    fi
    d="$T/aar/$name"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$T/flat/$name.zip"
        res+=(-R "$T/flat/$name.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
    [ -f "$d/AndroidManifest.xml" ] && manifests+=("$d/AndroidManifest.xml")
done

# aapt2 10 rejects <queries> (from the androidx.test AARs), so the merged manifest drops it.
java -cp "$MERGER_CP" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
    --libs "$(IFS=:; echo "${manifests[*]}")" --property PACKAGE=$PKG \
    --remove-tools-declarations --out "$T/merged.xml"
sed '/<queries>/,/<\/queries>/d' "$T/merged.xml" > "$T/AndroidManifest.xml"

# androidx.core refers to android:attr/lStar (API 31), which Debian's framework-res (API 29) lacks:
# a tiny side package named "android" declares it under its real id.
mkdir -p "$T/extra/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$T/extra/AndroidManifest.xml"
cat > "$T/extra/res/values/public.xml" <<'EOF'
<resources>
    <public type="attr" name="lStar" id="0x01010647"/>
    <attr name="lStar" format="float"/>
</resources>
EOF
aapt package -f -x -M "$T/extra/AndroidManifest.xml" -S "$T/extra/res" -I "$FRAMEWORK" \
    -F "$T/android-extra.apk"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" -I "$T/android-extra.apk" \
    --manifest "$T/AndroidManifest.xml" --auto-add-overlay "${res[@]}" -R "$T/flat/app.zip" \
    --java target/generated-sources/r --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
