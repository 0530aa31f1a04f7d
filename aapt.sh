#!/bin/sh
# Unpacks the AAR dependencies and builds R classes and the resource APK with aapt.
set -e
T=target; GEN=$T/generated-sources/r
rm -rf $T/aar-x && mkdir -p $GEN $T/aar-x $T/classes $T/test-classes/com/android/tools
RES="-S src/main/res"; PKGS=":com.mob.adsdk:com.mob.videosdk:com.lt.plugin.agreement:com.lt.plugin.bm:com.lt.plugin.bm_video"
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  case $aar in $T/aar-test/*) [ -f $T/aar/$(basename $aar) ] && continue;; esac
  d=$T/aar-x/$(basename $aar .aar); mkdir -p $d; unzip -q -o $aar -d $d
  case $aar in $T/aar-test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $out
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $T/test-classes/com/android/tools/test_config.properties
