#!/usr/bin/env python3
"""Unpacks each AAR (copied by maven-dependency-plugin to <from>/<artifactId>.aar) into <to>/<artifactId>/,
and extracts every classes.jar and libs/*.jar of them into <classes>, so that one jar holds all their classes."""
import io, os, sys, zipfile

src, dest, classes = sys.argv[1:4]
SKIP = ('META-INF/MANIFEST.MF', 'module-info.class')
for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    out = os.path.join(dest, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        aar.extractall(out)
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith('/') or member in SKIP or member.startswith('META-INF/') and member.endswith(('.SF', '.RSA', '.DSA')):
                            continue
                        target = os.path.join(classes, member)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, 'wb') as f:
                            f.write(jar.read(member))
