# Unpacks the AARs and has Debian's aapt make R and the resources apk that Robolectric reads.
# Run from the project root by Maven (generate-sources); $1 = target dir.
set -e
T=$1; X=$T/aar-x; rm -rf $X $T/generated-sources/r; mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=; PKGS=
for a in $T/aar/*.aar; do
  d=$X/$(basename $a .aar); unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
  if [ -s $d/R.txt ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
for a in $T/aar-test/*.aar; do unzip -p $a classes.jar > $X/t.jar; unzip -qo $X/t.jar -d $T/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PKGS#:} \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lorrolia.bahraincarsales
P
