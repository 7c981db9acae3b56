#!/bin/bash
# Unpacks the AARs that copy-dependencies put in target/aars, puts their classes in target/classes,
# and links the app's resources with theirs through Debian's aapt: R with final ids, and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/classes $T/generated-sources/r
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d $T/aar/$n ]; then
    unzip -qo "$f" -d $T/aar/$n
    unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*'
    for j in $T/aar/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  fi
done
res=(); pk=(com.belsario.chat)
for d in $T/aar/*; do
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res+=(-S $d/res)
    pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
