#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, makes R for the app and every library package with Debian's aapt, and writes the
# resource APK and the config that Robolectric's binary resource mode loads.
set -e
t=$PWD/target
rm -rf "$t/aarx" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aarx" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
# Debian's aapt rejects res/navigation: the graph is compiled as an xml resource.
cp -r src/main/res "$t/res"
mkdir -p "$t/res/xml" && mv "$t/res/navigation/"* "$t/res/xml/" && rmdir "$t/res/navigation"
res=(-S "$t/res")
pkgs=()
# material's resources come first among the libraries: the first match wins.
for a in "$t"/aar/material-*.aar $(ls "$t"/aar/*.aar | grep -v /material-); do
  d=$t/aarx/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
sed -i 's/^public final class R {/&\n    public static final class navigation {\n        public static final int mobile_navigation = xml.mobile_navigation;\n    }/' \
  "$t/generated-sources/r/com/bridadex/stm/radiobaixadafm/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.bridadex.stm.radiobaixadafm
PROPS
