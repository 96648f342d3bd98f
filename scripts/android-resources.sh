#!/usr/bin/env bash
# Unzips the aar libraries (classes into target/classes), then compiles the app's and the
# libraries' resources with aapt v1: R classes into target/generated-sources/r, the resource
# package into target/orion.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aars
mkdir -p target/classes target/generated-sources/r
res_args=() packages=()
for aar in "$out"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 wants <item type="id"> where newer libraries write <id>
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$dir/.unpacked"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/orion.ap_ --extra-packages "$extra"
