#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars/{main,test} onto the class paths and runs
# Debian's aapt once over the app's res/ and every AAR's res/, making each R class and
# target/resources.ap_ (Robolectric's binary resources). Usage: aars.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
res_args=()
packages=com.fenlaro.library
unpack() { # aar, classes folder
  local aar=$1 out=$2 dir=$t/aar/$(basename "$1" .aar)
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
}
main_aars=" "
for aar in $t/aars/main/*.aar; do
  unpack "$aar" $t/classes
  main_aars="$main_aars$(basename "$aar") "
done
for aar in $t/aars/test/*.aar; do
  case "$main_aars" in *" $(basename "$aar") "*) continue ;; esac
  unzip -qo "$aar" classes.jar -d $t/aar/test-jar
  unzip -qo $t/aar/test-jar/classes.jar -x 'META-INF/*' -d $t/test-classes || [ $? -eq 11 ]
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" --extra-packages "$packages" \
  -J $t/generated-sources/r -F $t/resources.ap_
