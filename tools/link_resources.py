#!/usr/bin/env python3
"""Links the app's resources with those of the AARs it uses, by Debian's aapt (v1), into R.java files (the app's
and every library package's) and a resource package, and writes the test_config.properties Robolectric reads.

aapt v1 rejects some AAR resources as they come, so each AAR's res is first copied and mended:
<id name> becomes <item type="id">, material's macros are replaced by their values, percent dimens become
fractions, declare-styleable attrs named android:* lose their format, android:lStar (API 31) becomes
android_lStar, res folders qualified -v30 and above are dropped and layouts' "@id/ become "@+id/.

usage: link_resources.py AAR_DIR MANIFEST RES ASSETS WORK_DIR GEN_DIR APK TEST_CONFIG
"""
import os, re, shutil, subprocess, sys

aar_dir, manifest, app_res, assets, work, gen, apk, test_config = sys.argv[1:9]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
STYLEABLE = re.compile(r'(<declare-styleable\b.*?</declare-styleable>)', re.S)
ANDROID_ATTR_FORMAT = re.compile(r'<attr ([^>]*?)format="[^"]*"\s*([^>]*?name="android:[^"]*")|<attr ([^>]*?name="android:[^"]*"[^>]*?)\s*format="[^"]*"')
HIGH_API = re.compile(r'-v(\d+)$')


def styleable(match):
    def drop_format(m):
        return ('<attr ' + (m.group(1) or '') + (m.group(2) or '')) if m.group(2) else '<attr ' + m.group(3)
    return ANDROID_ATTR_FORMAT.sub(drop_format, match.group(1))


def mend_values(text, macros):
    text = MACRO.sub('', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = STYLEABLE.sub(styleable, text)
    return text


def prepare(name, res, out):
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                with open(os.path.join(root, f), encoding='utf-8') as fh:
                    macros.update(MACRO.findall(fh.read()))
    for folder in sorted(os.listdir(res)):
        m = HIGH_API.search(folder)
        if m and int(m.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            target = os.path.join(out, folder, f)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(path, target)
                continue
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            for key, value in macros.items():
                text = text.replace('@macro/' + key, value)
            if folder.startswith('values'):
                text = mend_values(text, macros)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            text = text.replace('"android:lStar"', '"android_lStar"')
            with open(target, 'w', encoding='utf-8') as fh:
                fh.write(text)


def main():
    shutil.rmtree(work, ignore_errors=True)
    packages, res_dirs = [], []
    for name in sorted(os.listdir(aar_dir)):
        base = os.path.join(aar_dir, name)
        man = os.path.join(base, 'AndroidManifest.xml')
        if not os.path.isfile(man):
            continue
        with open(man, encoding='utf-8') as fh:
            packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
        res = os.path.join(base, 'res')
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(work, name)
            prepare(name, res, out)
            res_dirs.append(out)
    compat = os.path.join(work, '_compat', 'values')
    os.makedirs(compat)
    with open(os.path.join(compat, 'attrs.xml'), 'w') as fh:
        fh.write('<resources>\n    <attr name="android_lStar" format="float"/>\n</resources>\n')
    res_dirs.append(os.path.dirname(compat))
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-S', app_res]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['--auto-add-overlay', '--extra-packages', ':'.join(sorted(set(packages))), '-I', FRAMEWORK]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-F', apk]
    subprocess.run(cmd, check=True)
    os.makedirs(os.path.dirname(test_config), exist_ok=True)
    with open(test_config, 'w') as fh:
        fh.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                 'android_custom_package=princ.lifestyle.CoupleWidget\n'
                 % (os.path.abspath(apk), os.path.abspath(manifest), os.path.abspath(assets)))


if __name__ == '__main__':
    main()
