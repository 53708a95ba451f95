#!/usr/bin/env bash
# What Maven can't do, run by the pom before compiling:
# 1. puts the classes of the AARs (copied to target/aars) into target/classes, so that they are on the class path;
# 2. links src/main/res over every AAR's res/ through Debian's aapt2 into the R classes and target/resources.ap_,
#    which Robolectric loads (src/test/resources/com/android/tools/test_config.properties); src/main/resource-ids.txt
#    keeps each resource that the hand-written io.privonor.wave.R and com.example.cmplibrary.R name at the id they give;
# 3. stages src/main/java less the files that the README's "Left out of the build" section lists.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

stamp=$T/aar/.stamp
if [ ! -f "$stamp" ] || [ -n "$(find $T/aars -newer "$stamp" -name '*.aar')" ] || [ ! -d $T/classes/androidx ]; then
  rm -rf $T/aar
  mkdir -p $T/aar $T/classes
  for f in $T/aars/*.aar; do
    name=$(basename "$f" .aar)
    d=$T/aar/$name
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      rm -rf "$d/cls" && unzip -qo "$j" -d "$d/cls"
      # the Kotlin compiler needs every module file: keep two AARs' files of one name apart
      for m in "$d"/cls/META-INF/*.kotlin_module; do
        [ -f "$m" ] && mv "$m" "$d/cls/META-INF/${name}_$(basename "$m")"
      done
      cp -r "$d/cls/." $T/classes/
      rm -rf "$d/cls"
    done
    if [ -d "$d/res" ]; then
      # framework-res.apk is API 29: leave out what is for API 30 and later
      rm -rf "$d"/res/*-v3[0-9]*
      # forms that only AAPT2 reads
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
        -e 's# android:lStar="[^"]*"##g' -e 's#<attr name="android:lStar"/>##g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    fi
  done
  touch "$stamp"
fi

overlays=()
packages=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ]; then
    [ -f "$d/res.zip" ] || aapt2 compile --dir "$d/res" -o "$d/res.zip"
    overlays+=(-R "$d/res.zip")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
packages+=(com.belrorix.adkit)
rm -rf $T/generated-sources/r $T/res.zip
mkdir -p $T/generated-sources/r src/main/assets
aapt2 compile --dir src/main/res -o $T/res.zip
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" -A src/main/assets \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --stable-ids src/main/resource-ids.txt --auto-add-overlay --non-final-ids "${overlays[@]}" -R $T/res.zip
# androidx.core reads ColorStateListItem_android_lStar (API 31), which the API 29 link can't give: let it read the
# library's own lStar attribute, as it does on older platforms
grep -rl "int ColorStateListItem_lStar=" $T/generated-sources/r | xargs sed -i \
  's/^\( *public static int \)ColorStateListItem_lStar=\([^;]*\);/&\n\1ColorStateListItem_android_lStar=\2;/'

rm -rf $T/staged-src
mkdir -p $T/staged-src
sed -n '/^## Left out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' README.md > $T/left-out.txt
tar -C src/main/java --exclude-from=$T/left-out.txt -cf - . | tar -C $T/staged-src -xf -
