#!/usr/bin/env python3
"""Android build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources).

1. Explodes the AARs that maven-dependency-plugin copied to target/aars (and target/aars-test):
   their classes.jar and libs/*.jar go into target/classes (target/test-classes), so javac, kotlinc
   and Surefire see them; their res/ is staged for aapt.
2. Stages res/ (the app's and each AAR's) with the rewrites Debian's aapt v1 needs for res written
   for aapt2, then runs aapt once: R.java for the app and every library package, and
   target/resources.ap_, the resource APK Robolectric loads (test_config.properties).
3. Stages src/main/java and stubs/ (but stubs/driver, a test source root) into target/build-src without
   the patterns of pom.xml's build.excludes: that copy is what kotlinc and javac compile.
usage: android-resources.py BASEDIR 'EXCLUDE PATTERNS'
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

base = sys.argv[1]
excludes = (sys.argv[2] if len(sys.argv) > 2 else '').split()
target = os.path.join(base, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29  # the API level of Debian's framework-res.apk


def explode(aar_dir, classes_dir, name_prefix):
    libs = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, 'aar-x', name)
        with zipfile.ZipFile(aar) as z:
            jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for j in jars:
                with zipfile.ZipFile(z.open(j)) as jar:
                    for n in jar.namelist():
                        if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA)$', n):
                            continue
                        dest = os.path.join(classes_dir, n)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as f:
                            f.write(jar.read(n))
            shutil.rmtree(out, ignore_errors=True)
            for n in z.namelist():
                if (n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt')) and not n.endswith('/'):
                    z.extract(n, out)
        libs.append((name, out))
    return libs


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def too_new(folder):
    return any(q.startswith('v') and q[1:].isdigit() and int(q[1:]) > MAX_API for q in folder.split('-')[1:])


def stage_res(src, dest, macros):
    """Copies a res folder, rewriting what aapt v1 cannot read."""
    shutil.rmtree(dest, ignore_errors=True)
    left_out = []
    for folder in sorted(os.listdir(src)):
        if too_new(folder):
            left_out.append(folder)
            continue
        for fn in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, fn), os.path.join(dest, folder, fn)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not fn.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            t = open(s, encoding='utf-8').read()
            if folder.startswith('values'):
                t = re.sub(r'<macro name="[^"]*">.*?</macro>\s*', '', t, flags=re.S)
                t = re.sub(r'<id(\s+name="[^"]*"[^>]*)/>', r'<item type="id"\1/>', t)
                t = re.sub(r'<id(\s+name="[^"]*"[^>]*)>(.*?)</id>', r'<item type="id"\1>\2</item>', t)
                t = re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")', r'\1\2', t)
                t = re.sub(r'<dimen(\s+name="[^"]*")>([^<]*%)</dimen>', r'<item type="dimen" format="fraction"\1>\2</item>', t)
                t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            else:
                t = t.replace('"@id/', '"@+id/')
            for _ in range(5):
                t2 = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
                if t2 == t:
                    break
                t = t2
            with open(d, 'w', encoding='utf-8') as f:
                f.write(t)
    return left_out


def collect_macros(res_dirs):
    macros = {}
    for r in res_dirs:
        for f in glob.glob(os.path.join(r, 'values*', '*.xml')):
            for name, value in re.findall(r'<macro name="([^"]*)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
                macros[name] = value.strip()
    return macros


def resources():
    libs = explode(os.path.join(target, 'aars'), os.path.join(target, 'classes'), '')
    explode(os.path.join(target, 'aars-test'), os.path.join(target, 'test-classes'), '')
    app_res = os.path.join(base, 'src', 'main', 'res')
    lib_res = [(n, os.path.join(d, 'res')) for n, d in libs if os.path.isdir(os.path.join(d, 'res'))]
    macros = collect_macros([app_res] + [r for _, r in lib_res])
    staged = os.path.join(target, 'res-staged')
    res_args = []
    if os.path.isdir(app_res):
        stage_res(app_res, os.path.join(staged, '_app'), macros)
        res_args += ['-S', os.path.join(staged, '_app')]
    for name, r in lib_res:
        left = stage_res(r, os.path.join(staged, name), macros)
        if left:
            print('[android-resources] %s: left out %s (above API %d)' % (name, ' '.join(left), MAX_API))
        res_args += ['-S', os.path.join(staged, name)]
    packages = []
    for name, d in libs:
        rtxt = os.path.join(d, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            p = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
            if p and p not in packages:
                packages.append(p)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_')] + res_args
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit('aapt failed (%d)' % r.returncode)


def excluded(rel):
    return any(fnmatch.fnmatch(rel, p) for p in excludes)


def stage_sources():
    out = os.path.join(target, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    for root_name in ('src/main/java', 'stubs'):
        root = os.path.join(base, root_name)
        for d, _, files in os.walk(root):
            for fn in files:
                if not fn.endswith(('.java', '.kt')):
                    continue
                rel = os.path.relpath(os.path.join(d, fn), root).replace(os.sep, '/')
                # a stubs/ folder whose name has a dash is a test source root of its own (see pom.xml)
                if root_name == 'stubs' and '-' in rel.split('/')[0]:
                    continue
                if root_name == 'src/main/java' and excluded(rel):
                    continue
                if root_name == 'stubs' and rel.startswith('driver/'):
                    continue  # the start command's phone: a test source root (pom.xml)
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(os.path.join(d, fn), dest)


resources()
stage_sources()
