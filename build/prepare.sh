#!/usr/bin/env bash
# Runs at generate-sources (see pom.xml): stages the sources that are not on the staged-compile
# list, unpacks the AARs (classes onto the class path, res/ to aapt) and lets aapt make R and the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
STAGED=$T/staged-src
read -r -a EXCLUDES <<< "$(echo "${1:-}" | tr '\n' ' ')"

# 1. stage: a tree of links to every source file that is not left out
rm -rf "$STAGED"; mkdir -p "$STAGED"
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  while IFS= read -r f; do
    rel=${f#"$root"/}
    skip=
    for p in "${EXCLUDES[@]}"; do
      # shellcheck disable=SC2053
      if [[ $rel == $p ]]; then skip=1; break; fi
    done
    [ -n "$skip" ] && continue
    mkdir -p "$STAGED/$(dirname "$rel")"
    ln -s "$PWD/$f" "$STAGED/$rel"
  done < <(find "$root" -type f \( -name '*.java' -o -name '*.kt' \) | sort)
done

# 2. AARs: classes (and their libs/) into target/classes, res/ and package names for aapt
mkdir -p $T/classes $T/aars
RES_ARGS=(-S src/main/res)
PKGS=(com.pelridor.erban com.pelridor.erban.libcommon)
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # AndroidX fragments (brought by utilcode, whose ActivityUtils loads them) would hide the support
    # fragments from the Android Extensions plugin: they join the class path at run time only
    out=$T/classes
    [[ $name == androidx.fragment.* ]] && out=$T/runtime-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out
    done
    touch "$dir"
  fi
  # AndroidX AARs (brought by utilcode) repeat the support libraries' resources: their classes only
  if [[ $name != androidx.* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done

# 3. aapt: R for the app, for every other R package the code names and for each AAR; the resource package
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$STAGED" -F $T/resources.ap_

# 4. where Robolectric finds the manifest and the resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.talvevex.twxq
PROPS
