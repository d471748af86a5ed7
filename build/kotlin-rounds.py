#!/usr/bin/env python3
"""Developer tool, called by build/check-all.sh: compiles the Kotlin sources; while some fail, compiles again
without the failing files (up to 6 rounds), so that javac can see the Kotlin classes that do compile.
Args: kotlinc classpath file, compile classpath, output dir, report file (errors of the first round)."""
import os, re, subprocess, sys
kcp, cp, out, report = sys.argv[1:5]
files = sorted(os.path.join(d, f) for root in ('src/main/java', 'stubs/lib') for d, _, fs in os.walk(root)
               for f in fs if f.endswith('.kt'))
index = {}  # (package, class) -> file, for "unresolved supertypes" errors that name classes only
for f in files:
    src = open(f, encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', src, re.M)
    for c in re.findall(r'^(?:\w+\s+)*(?:class|object|interface)\s+(\w+)', src, re.M):
        index[(m.group(1) if m else '') + '.' + c] = f
roots = 'src/main/java,stubs/lib,target/generated-sources/r'
for rnd in range(6):
    if not files:
        break
    with open(out + '.args', 'w') as a:
        a.write('\n'.join(files))
    r = subprocess.run(['java', '-Xmx4g', '-cp', open(kcp).read().strip(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-Xjvm-default=disable', '-nowarn',
                        '-Xjava-source-roots=' + roots, '-d', out, '-cp', cp, '@' + out + '.args'],
                       capture_output=True, text=True)
    text = r.stdout + r.stderr
    open(out + '.round%d' % rnd, 'w').write(text)
    if rnd == 0:
        open(report, 'w').write(text)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.kt):\d+:\d+: error:', text, re.M))
    bad |= set(index[m.group(1)] for m in re.finditer(r'^\s+class ([\w.]+), unresolved supertypes', text, re.M)
               if m.group(1) in index)
    if r.returncode == 0 and not bad:
        print(f'Kotlin: {len(files)} files compile (round {rnd + 1})')
        sys.exit(0)
    if not bad:
        print('Kotlin: failed without a file to leave out; see ' + report)
        sys.exit(1)
    files = [f for f in files if f not in bad]
print('Kotlin: no clean set within 6 rounds')
sys.exit(1)
