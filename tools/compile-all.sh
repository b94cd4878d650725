#!/usr/bin/env bash
# Planning aid: compiles every source under src/main/java (not only sources.list) in target/all
# and writes the errors grouped by file to target/all/errors-by-file.txt. It need not pass.
# Kotlin compiles first; javac's errors show only once Kotlin's are gone.
set -u
cd "$(dirname "$0")/.."
mkdir -p target/all
echo '**' > target/all/all.list
MAVEN_OPTS=${MAVEN_OPTS:--Xmx6g} mvn -B -q compile -Dsources.list=target/all/all.list -DbuildDir="$PWD/target/all" > target/all/build.log 2>&1
grep -E '^\[ERROR\] (e: )?(file://)?/[^ ]+\.(kt|java)' target/all/build.log |
  sed -E 's#^\[ERROR\] (e: )?(file://)?##; s#'"$PWD"'/target/all/src/#src/main/java/#' |
  awk '{ f=$0; sub(/[:\[].*/, "", f); n[f]++; t++; print > "target/all/errors.tmp" }
       END { for (k in n) printf "%6d %s\n", n[k], k > "target/all/counts.tmp"; printf "%d errors in %d files\n", t, length(n) }'
{ sort -rn target/all/counts.tmp 2>/dev/null; echo; sort target/all/errors.tmp 2>/dev/null; } > target/all/errors-by-file.txt
rm -f target/all/*.tmp
echo "see target/all/errors-by-file.txt (full log: target/all/build.log)"
