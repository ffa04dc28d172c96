#!/usr/bin/env python3
"""Rewrites app/pom.xml's exclusion list: the app sources that do not compile, found by compiling
all of them with javac, leaving out those with errors, and again until the rest compiles.
It builds the other modules and makes R first."""
import os, re, subprocess, sys
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
cpf = 'app/target/cp.txt'
subprocess.run(['mvn', '-B', '-q', 'install', '-pl', 'aar,stubs,stubs/server', '-DskipTests'], check=True)
subprocess.run(['bash', 'build/aapt.sh'], check=True)
subprocess.run(['mvn', '-B', '-q', 'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath', '-pl', 'app',
                '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open(cpf).read().strip() + ':stubs/target/classes:aar/target/classes'
src = 'src/main/java/'
files = sorted(os.path.join(d, f)[len(src):] for d, _, fs in os.walk(src) for f in fs if f.endswith('.java'))
gen = [os.path.join(d, f) for d, _, fs in os.walk('app/target/generated-sources/r') for f in fs]
out = set(sys.argv[1:])
while True:
    keep = [f for f in files if f not in out]
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '100000', '-d', '/tmp/excl-classes', '-cp', cp]
                       + gen + [src + f for f in keep], capture_output=True, text=True)
    bad = set(m[len(src):] for m in re.findall(r'^(src/main/java/\S+\.java):\d+: error', r.stderr, re.M))
    print(len(keep), 'compiled,', len(bad), 'with errors', file=sys.stderr)
    if not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:], file=sys.stderr)
        break
    out |= bad
pom = open('app/pom.xml').read()
# Maven reads '$$' in a pom as '$': a '?' stands for each '$' of a file name.
lines = ''.join('                        <exclude>%s</exclude>\n' % f.replace('$', '?') for f in sorted(out))
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n)(.*?)(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + lines + m.group(3).lstrip('\n'), pom, flags=re.S)
open('app/pom.xml', 'w').write(pom)
print(len(out), 'left out', file=sys.stderr)
