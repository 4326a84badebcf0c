#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks each AAR that maven-dependency-plugin copied to target/aars,
# puts its classes on the main (or test) class path, and makes R (final ids) and the resource APK with Debian's
# aapt from the app's res and the libraries' res. Usage: build-res.sh <framework-res.apk>
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=''; pkgs=''
for kind in main test; do
  for f in $T/aars/$kind/*.aar; do
    d=$T/aar/$(basename $f .aar)
    [ -d $d ] && continue
    unzip -qo $f -d $d
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && { unzip -qo $j -d $out -x 'META-INF/*' || [ $? -le 11 ]; }; done  # 1 and 11: warnings (an empty jar, no META-INF)
    [ $kind = test ] && continue
    if [ -d $d/res ]; then
      # aapt1 cannot read some newer library resources: these rewrites of the unpacked copies suffice.
      find $d/res -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g; s|(<attr name="android:[^"]*") format="[^"]*"|\1|g; s|<attr format="[^"]*" (name="android:)|<attr \1|g' {} +
      find $d/res -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
      res="$res -S $d/res"
    fi
    if [ -s $d/R.txt ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res $res \
  --extra-packages "${pkgs#:}" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_merged_resources=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.valririo\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/res" "$PWD/src/main/assets" "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
