#!/usr/bin/env bash
# Developer check without Maven (safe to run side by side): makes R in a private folder, then
# compiles the stubs and every app file, and prints javac's errors in the files named on the
# command line (paths under src/main/java/...; "all" prints every error).
#   bash build/check.sh src/main/java/com/midevo/bookshelf/model/User.java ...
set -u
top=$(cd "$(dirname "$0")/.." && pwd); cd "$top"
[ -f app/target/cp.txt ] || { echo "run python3 build/exclusions.py first"; exit 2; }
tmp=$(mktemp -d /tmp/check.XXXX); trap 'rm -rf "$tmp"' EXIT
OUT=$tmp bash build/aapt.sh >/dev/null 2>"$tmp/aapt.err" || { echo "aapt failed:"; cat "$tmp/aapt.err"; exit 1; }
find "$tmp/generated-sources" stubs src/main/java -name '*.java' -not -path 'stubs/server/*' -not -path '*/target/*' > "$tmp/files"
javac -proc:none -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -d "$tmp/classes" \
    -cp "$(cat app/target/cp.txt)" @"$tmp/files" > "$tmp/out" 2>&1
if [ "${1:-}" = all ]; then grep -v '^warning\|^Note:\|bootstrap class path' "$tmp/out"; exit 0; fi
python3 - "$tmp/out" "$@" <<'PY'
import re, sys
text = open(sys.argv[1]).read()
want = set(sys.argv[2:])
blocks = re.split(r'(?m)^(?=\S+\.java:\d+: error)', text)
mine = [b for b in blocks if b.split(':')[0] in want]
sys.stdout.write(''.join(mine))
print('%d errors in the named files, %d elsewhere' % (len(mine), sum(1 for b in blocks if re.match(r'\S+\.java:\d+: error', b)) - len(mine)))
PY
