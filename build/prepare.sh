#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, maven-antrun-plugin), from the project root:
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aar: its classes go to target/classes,
#     its res/ and manifest package to aapt;
#  2. aapt compiles src/main/res with the AARs' res into target/app.ap_ and writes R for every R package
#     the code imports (one set of ids);
#  3. lays target/src-built, a symlink tree of src/main/java without the paths in build/not-yet-built.txt;
#  4. tells Robolectric where the resource package and manifest are (test_config.properties).
set -euo pipefail
root=$(pwd)
t="$root/target"
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "prepare.sh: $framework missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v aapt >/dev/null || { echo "prepare.sh: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

# 1. AARs
res_args=()
packages="com.solrevik.button:ru.brivarix.feed_sdk:com.jaldatro.ep.wallet:com.jaldatro.ep.partner.opco.dashboard"
packages="$packages:com.jaldatro.veon.sdk.finance:com.jaldatro.veon.sdk.finance.cardentry:de.evlabex.paymentsdk"
packages="$packages:com.solrevik.button.contacts"
# packages whose code names a bare R of its own package
packages="$packages:com.jaldatro.ep.idm.android:com.jaldatro.ep.resources:com.jaldatro.ep.lib.analytics.android"
packages="$packages:com.solrevik.button.stories.conversation.adapters"
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

# 2. aapt
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" -F "$t/app.ap_"

# ButterKnife's R2 (a copy of R) for the packages whose code imports it
for pkg in ru.brivarix.feed_sdk com.jaldatro.veon com.jaldatro.ep.wallet; do
  d="$t/generated-sources/r/${pkg//.//}"
  sed 's/\bclass R\b/class R2/' "$d/R.java" > "$d/R2.java"
done

# 3. the built source tree
rm -rf "$t/src-built"; mkdir -p "$t/src-built"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
  awk -v list=build/not-yet-built.txt '
    BEGIN { while ((getline line < list) > 0) { sub(/[ \t]*#.*/, "", line); sub(/\/+$/, "", line);
              sub(/^src\/main\/java\//, "", line); if (line != "") skip[line] = 1 } }
    { n = split($0, part, "/"); p = ""; out = 0
      for (i = 1; i <= n; i++) { p = (i == 1) ? part[1] : p "/" part[i]; if (p in skip) { out = 1; break } }
      if (!out) print }' > "$t/src-built.list"
(cd "$t/src-built" && sed 's|/[^/]*$||' "$t/src-built.list" | sort -u | xargs -r mkdir -p)
while IFS= read -r f; do ln -s "$root/src/main/java/$f" "$t/src-built/$f"; done < "$t/src-built.list"
echo "prepare.sh: $(wc -l < "$t/src-built.list") source files in the build"

# 4. Robolectric
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.jaldatro.veon
PROPS
