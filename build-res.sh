#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks the AARs that Maven resolved (target/aars.txt, target/test-aars.txt)
# so that their classes reach the classpath, then compiles the app's resources and theirs with one aapt call into R
# classes (target/generated-sources/r) and the resources apk that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=(-S src/main/res)
packages=()

# unpack LIST CLASSES: each AAR of LIST once into target/aar/, its classes.jar and libs/*.jar into CLASSES
unpack() {
    local aar dir
    for aar in $(tr ':' ' ' < "$1"); do
        dir=$t/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)  # group-name-version
        if [ ! -f "$dir.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir" "$2"
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
            done
            touch "$dir.done"
        fi
        if [ "$2" = "$t/classes" ]; then
            [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
            [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
    return 0
}
unpack $t/aars.txt $t/classes
unpack $t/test-aars.txt $t/test-classes

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $t/r-new && mkdir -p $t/r-new $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r-new \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

# Only changed R files are copied, so that javac does not recompile everything on each run.
(cd $t/r-new && find . -name R.java) | while read -r f; do
    cmp -s "$t/r-new/$f" "$t/generated-sources/r/$f" || { mkdir -p "$(dirname "$t/generated-sources/r/$f")"; cp "$t/r-new/$f" "$t/generated-sources/r/$f"; }
done
