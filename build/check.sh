#!/usr/bin/env bash
# Developer check without Maven (safe to run side by side): makes R in a private folder, then
# compiles the stubs, the app files in the build and the files named on the command line (paths
# under src/main/java/, or "all" for every app file), printing javac's errors.
#   bash build/check.sh src/main/java/com/midevo/bookshelf/model/User.java ...
set -u
top=$(cd "$(dirname "$0")/.." && pwd); cd "$top"
[ -f app/target/cp.txt ] || { echo "run: mvn -B -q install -DskipTests && python3 build/exclusions.py first"; exit 2; }
tmp=$(mktemp -d /tmp/check.XXXX); trap 'rm -rf "$tmp"' EXIT
OUT=$tmp bash build/aapt.sh >/dev/null 2>"$tmp/aapt.err" || { echo "aapt failed:"; cat "$tmp/aapt.err"; exit 1; }
find "$tmp/generated-sources" stubs -name '*.java' -not -path 'stubs/server/*' -not -path '*/target/*' > "$tmp/files"
if [ "${1:-}" = all ]; then
    find src/main/java -name '*.java' >> "$tmp/files"
else
    python3 - "$@" >> "$tmp/files" <<'PY'
import os, re, sys
ex = set(e.replace('?', '$') for e in re.findall(r'<exclude>(.*?)</exclude>', open('app/pom.xml').read()))
src = 'src/main/java/'
for d, _, fs in os.walk(src):
    for f in fs:
        p = os.path.join(d, f)
        if f.endswith('.java') and p[len(src):] not in ex: print(p)
for a in sys.argv[1:]: print(a)
PY
fi
sort -u "$tmp/files" -o "$tmp/files"
javac -proc:none -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -d "$tmp/classes" \
    -cp "$(cat app/target/cp.txt)" @"$tmp/files" 2>&1 | grep -v '^warning\|^Note:\|bootstrap class path'
exit "${PIPESTATUS[0]}"
