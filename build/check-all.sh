#!/usr/bin/env bash
# Developer tool: compiles ALL of src/main/java (and stubs/lib), whatever build/not-yet-built.txt says,
# to list the errors that remain, per file. Writes only under target/check; the build itself is `mvn test`.
#   bash build/check-all.sh            -> target/check/kotlin.txt and target/check/javac.txt
#   bash build/check-all.sh java       -> javac only (uses the Kotlin classes of the last Kotlin run)
# Kotlin first, again without its failing files, so that javac sees the Kotlin classes that compile.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); cd "$root"
out=target/check; mkdir -p "$out"
# at most three of these run at once on the machine (memory)
if [ -z "${CHECK_SLOT_HELD:-}" ]; then
  mkdir -p /tmp/check-slots
  while true; do
    for n in 1 2 3; do
      exec 8>/tmp/check-slots/$n
      if flock -n 8; then export CHECK_SLOT_HELD=$n; break 2; fi
    done
    sleep 5
  done
fi
mvn -B -q generate-sources >/dev/null || { echo "generate-sources failed (aapt?)"; mvn -B -q generate-sources | tail -20; exit 1; }
[ -f "$out/cp.txt" ] && [ "$out/cp.txt" -nt pom.xml ] || mvn -B -q dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile="$out/cp.txt" >/dev/null
cp="$(cat "$out/cp.txt"):$root/target/classes"
if [ "${1:-}" != java ]; then
  if [ ! -f "$out/kotlinc-cp.txt" ]; then
    cat > "$out/kotlinc-pom.xml" <<'POM'
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>1.9.25</version></dependency></dependencies></project>
POM
    mvn -B -q -f "$out/kotlinc-pom.xml" dependency:build-classpath -Dmdep.outputFile="$root/$out/kotlinc-cp.txt" >/dev/null
  fi
  rm -rf "$out/kt"; mkdir -p "$out/kt"
  python3 build/kotlin-rounds.py "$out/kotlinc-cp.txt" "$cp" "$out/kt" "$out/kotlin.txt"
  echo "Kotlin: $(grep -c ': error:' "$out/kotlin.txt") errors in $(grep ': error:' "$out/kotlin.txt" | cut -d: -f1 | sort -u | wc -l) files -> $out/kotlin.txt (javac sees the Kotlin files that compile without them)"
fi
find src/main/java stubs/lib target/generated-sources/r -name '*.java' > "$out/java-files.txt"
rm -rf "$out/java-classes"; mkdir -p "$out/java-classes"
javac -J-Xmx4g --release 17 -proc:none -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out/java-classes" \
  -cp "$cp:$root/$out/kt" @"$out/java-files.txt" > "$out/javac.txt" 2>&1
echo "javac: $(grep -c ': error:' "$out/javac.txt") errors in $(grep ': error:' "$out/javac.txt" | cut -d: -f1 | sort -u | wc -l) files -> $out/javac.txt"
