#!/bin/bash
# Puts the AARs' classes on the class path and links all resources with Debian's aapt2:
# the AARs' res, the host stand-in's res (stubs/res) and the plug-in's res, into one
# package 0x71 whose ids are pinned by src/main/res/values/public.xml. Run by Maven.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aar-res $T/generated-sources/r
mkdir -p $T/aar $T/aar-res $T/classes $T/test-classes $T/generated-sources/r
extra=com.selmero.reader.resources
libs=()
unpack() { # aar, class folder
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/aar-res/$(basename "$1" .aar).zip
    libs+=(-R $T/aar-res/$(basename "$1" .aar).zip)
    [ -s "$d/R.txt" ] && extra=$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
  return 0
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" $T/test-classes; done
aapt2 compile --dir stubs/res -o $T/aar-res/host.zip
aapt2 compile --dir src/main/res -o $T/app-res.zip
aapt2 link -o $T/fastsee.ap_ -I $FW --manifest src/main/AndroidManifest.xml \
  --package-id 0x71 --allow-reserved-package-id --auto-add-overlay --min-sdk-version 21 \
  "${libs[@]}" -R $T/aar-res/host.zip -R $T/app-res.zip -A src/main/assets -A stubs/assets \
  --java $T/generated-sources/r --non-final-ids --extra-packages "$extra"
# aapt2 stores the UTF-8 asset names without the zip's UTF-8 flag, and then the host's font
# asset fonts/思源宋体.ttf cannot be opened: write the package again with the flag set.
python3 - $T/fastsee.ap_ <<'PY'
import sys, zipfile
old = zipfile.ZipFile(sys.argv[1])
entries = [(i, old.read(i)) for i in old.infolist()]
with zipfile.ZipFile(sys.argv[1], 'w') as new:
    for i, data in entries:
        if not i.flag_bits & 0x800:
            i.filename = i.filename.encode('cp437').decode('utf-8')
        new.writestr(i, data)
PY
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/fastsee.ap_
android_custom_package=com.selmero.reader.fastSee
P
