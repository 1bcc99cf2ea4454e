#!/usr/bin/env bash
# Makes the app's resources with aapt: unpacks each AAR that Maven copied to target/aars,
# puts its classes into target/classes, and writes the libraries' R classes and
# target/resources.ap_ (the committed R.java stays the app's R).
set -euo pipefail
cd "$(dirname "$0")/../target"
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res=() pkgs=()
for a in aars/*.aar; do
    d=aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
rm generated-sources/r/com/drateza/amarmanikganj/R.java
