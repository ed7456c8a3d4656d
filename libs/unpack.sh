#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to target/aars into target/aar/<name>/ (app/aapt.sh
# links their res/), and merges their classes.jar and libs/*.jar into target/classes.
set -euo pipefail
cd target
mkdir -p aar classes
for a in aars/*.aar; do
    n=$(basename "$a" .aar)
    [ "aar/$n/.done" -nt "$a" ] && continue
    rm -rf "aar/$n"; mkdir -p "aar/$n"
    unzip -qo "$a" -d "aar/$n"
    for j in "aar/$n"/classes.jar "aar/$n"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/MANIFEST.MF'
    done
    touch "aar/$n/.done"
done
