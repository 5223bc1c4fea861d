#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies (classes onto the
# class paths, res for aapt), compiles the resources with aapt into R and target/resources.ap_,
# and writes the test_config.properties through which Robolectric finds the app.
# $1: the framework-res.apk that aapt compiles against.
set -e
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar
res=(-S src/main/res); pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes -x 'META-INF/*'; done
  case $a in */material-*) continue;; esac   # only material's classes are needed
  if [ -d $d/res ]; then
    # aapt v1 does not know aapt2's <id name=.../> shorthand
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name=("[^"]*")[^/>]*/>#<item type="id" name=\1/>#g' {} +
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
for a in $t/test-aars/*.aar; do
  d=$t/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/test-classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=nl.telvodex.keyapp\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
