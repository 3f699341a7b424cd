#!/usr/bin/env python3
"""Writes res/values/public.xml and res/values/ids.xml so that aapt gives every resource
that src/main/res defines the id that the checked-in R.java holds for it."""
import glob, os, re

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
res = os.path.join(root, 'res')
rjava = open(os.path.join(root, 'java/com/zenteza/gaokao/R.java'), encoding='utf-8').read()

ids = {}
for kind, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    if kind != 'styleable':
        ids[kind] = dict(re.findall(r'int (\w+) = (\d+);', body))

defined = set()
for path in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    if folder != 'values':
        defined.add((folder, name))
        continue
    if os.path.basename(path) in ('public.xml', 'ids.xml'):
        continue
    for tag, value in re.findall(r'<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array)\s+name="([^"]+)"', open(path, encoding='utf-8').read()):
        defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), value.replace('.', '_')))

used_ids = set()
for path in glob.glob(os.path.join(root, 'java', '**', '*.java'), recursive=True):
    if not path.endswith('/R.java'):
        used_ids.update(re.findall(r'R\.id\.(\w+)', open(path, encoding='utf-8').read()))
for path in glob.glob(os.path.join(res, '*', '*.xml')):
    used_ids.update(re.findall(r'@\+?id/(\w+)', open(path, encoding='utf-8').read()))
used_ids &= set(ids['id'])

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by tools/pin_resources.py: the ids of R.java. -->', '<resources>']
for kind in sorted(ids):
    for name, value in sorted(ids[kind].items()):
        if (kind, name) in defined or (kind == 'id' and name in used_ids):
            real = name if kind != 'style' else name.replace('_', '.') if name.startswith('Theme_') else name
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, real, int(value)))
lines.append('</resources>')
open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')

open(os.path.join(res, 'values', 'ids.xml'), 'w', encoding='utf-8').write('\n'.join(
    ['<?xml version="1.0" encoding="utf-8"?>', '<resources>'] +
    ['    <item type="id" name="%s"/>' % n for n in sorted(used_ids)] + ['</resources>']) + '\n')
