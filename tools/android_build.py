#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Puts the classes of every AAR that maven-dependency-plugin copied (target/aars, target/test-aars) on the
   class path (target/classes, target/test-classes).
2. Copies each AAR's res/ with the few changes Debian's aapt 10 (API 29) needs, then runs aapt over
   src/main/res and them: R for the app, the same ids for com.melrorel.shared and every library package
   (inner classes that extend the app's), and the resource APK that Robolectric loads.
3. Writes the merged manifest (package = BuildConfig.APPLICATION_ID, as Gradle's applicationId would) and
   Robolectric's com/android/tools/test_config.properties.
4. Lays target/src: links to the sources of src/main/java and stubs/java, less the excluded files
   (argument 1: paths relative to src/main/java, white-space separated).
"""
import hashlib
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.getcwd()
T = os.path.join(BASE, 'target')
APP_PACKAGE = 'com.melrorel.campusshield'
R_PACKAGES_OWN = ['com.melrorel.shared']
R_PACKAGES_KEPT = {'androidx.cardview'}  # src/main/java/androidx/cardview/R.java is built as it is
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_classes(aar_dir, out_dir):
    os.makedirs(out_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        stamp = os.path.join(T, 'aar', name + '.classes')
        if os.path.exists(stamp) and os.path.exists(os.path.join(out_dir, '.aars')):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for entry in aar.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        for member in jar.namelist():
                            if member.endswith('/') or member == 'module-info.class' or re.match(
                                    r'META-INF/.*\.(SF|RSA|DSA)$', member):
                                continue
                            jar.extract(member, out_dir)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, 'w').close()
    open(os.path.join(out_dir, '.aars'), 'w').close()


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr [^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
    return text


def prepare_library_res():
    """Returns [(package, res dir)] of the AARs, with copies of their res/ fixed for aapt 10."""
    out = []
    aars = os.path.join(T, 'aars')
    for name in sorted(os.listdir(aars)):
        stem = name[:-4]
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            manifest = aar.read('AndroidManifest.xml').decode()
            for entry in aar.namelist():
                if entry.startswith('assets/') and not entry.endswith('/'):
                    aar.extract(entry, T)
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res_entries = [e for e in aar.namelist() if e.startswith('res/') and not e.endswith('/')]
            dest = os.path.join(T, 'aar-res', stem)
            if res_entries and not os.path.isdir(dest):
                files = {}
                for e in res_entries:
                    folder = e.split('/')[1]
                    if re.search(r'-v3[0-9]', folder):
                        continue
                    files[e[4:]] = aar.read(e)
                macros = {}
                fractions = set()
                for path, data in files.items():
                    if path.startswith('values') and b'<macro' in data:
                        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', data.decode()):
                            macros[m.group(1)] = m.group(2).strip()
                        fractions |= set(re.findall(r'<dimen name="([^"]+)">-?[0-9.]+%</dimen>', data.decode()))
                for path, data in files.items():
                    target = os.path.join(dest, path)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    if path.endswith('.xml'):
                        text = data.decode('utf-8')
                        text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
                        text = re.sub(r'@dimen/([A-Za-z0-9_.]+)', lambda m: (
                            '@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), text)
                        if path.startswith('values'):
                            text = fix_values(text)
                        else:
                            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                            text = text.replace('"@id/', '"@+id/')
                        data = text.encode('utf-8')
                    with open(target, 'wb') as f:
                        f.write(data)
            if res_entries:
                out.append((package, dest))
            else:
                out.append((package, None))
    return out


def merged_manifest():
    src = open(os.path.join(BASE, 'src/main/AndroidManifest.xml')).read()
    build_config = open(os.path.join(BASE, 'src/main/java/com/melrorel/campusshield/BuildConfig.java')).read()
    application_id = re.search(r'APPLICATION_ID = "([^"]+)"', build_config).group(1)
    namespace = re.search(r'package="([^"]+)"', src).group(1)
    text = re.sub(r'android:name="\.', 'android:name="%s.' % namespace, src)
    text = text.replace('package="%s"' % namespace, 'package="%s"' % application_id, 1)
    text = text.replace('${applicationId}', application_id)
    path = os.path.join(T, 'AndroidManifest.xml')
    with open(path, 'w') as f:
        f.write(text)
    return path


def tree_digest(paths):
    h = hashlib.sha1()
    for root in paths:
        for d, _, fs in sorted(os.walk(root)):
            for fn in sorted(fs):
                p = os.path.join(d, fn)
                h.update(p.encode())
                h.update(open(p, 'rb').read())
    return h.hexdigest()


def run_aapt(libraries, manifest):
    res_dirs = [os.path.join(BASE, 'src/main/res')] + [d for _, d in libraries if d]
    gen = os.path.join(T, 'generated-sources', 'r')
    digest = tree_digest(res_dirs + [manifest, os.path.join(T, 'assets')])
    stamp = os.path.join(T, 'aapt.digest')
    if os.path.exists(stamp) and open(stamp).read() == digest:
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-A', os.path.join(T, 'assets'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_'), '--custom-package', APP_PACKAGE]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    text = open(app_r).read().replace('public static final class ', 'public static class ')
    with open(app_r, 'w') as f:
        f.write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    packages = sorted({p for p, _ in libraries} | set(R_PACKAGES_OWN)) 
    for package in packages:
        if package in R_PACKAGES_KEPT or package == APP_PACKAGE:
            continue
        body = ''.join('  public static final class %s extends %s.R.%s {}\n' % (k, APP_PACKAGE, k) for k in kinds)
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))
    sources = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs]
    subprocess.run(['javac', '-nowarn', '-source', '8', '-target', '8', '-Xlint:-options', '-d',
                    os.path.join(T, 'classes')] + sources, check=True)
    with open(stamp, 'w') as f:
        f.write(digest)


def test_config(manifest):
    path = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (manifest, os.path.join(T, 'resources.ap_'), os.path.join(T, 'assets'),
                                                 APP_PACKAGE))


def link_sources(excludes):
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for root in ('src/main/java', 'stubs/java'):
        top = os.path.join(BASE, root)
        for d, _, fs in os.walk(top):
            for fn in fs:
                rel = os.path.relpath(os.path.join(d, fn), top)
                if root == 'src/main/java' and rel in excludes:
                    continue
                target = os.path.join(out, rel)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                os.symlink(os.path.join(d, fn), target)


def main():
    excludes = set(sys.argv[1].split()) if len(sys.argv) > 1 else set()
    unpack_classes(os.path.join(T, 'aars'), os.path.join(T, 'classes'))
    unpack_classes(os.path.join(T, 'test-aars'), os.path.join(T, 'test-classes'))
    manifest = merged_manifest()
    run_aapt(prepare_library_res(), manifest)
    test_config(manifest)
    link_sources(excludes)


if __name__ == '__main__':
    main()
