#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): the Android part that Maven lacks.

1. Unpacks every AAR that maven-dependency-plugin copied (target/aars/main, target/aars/test):
   its classes.jar and libs/*.jar go into target/classes (test-only AARs into target/test-classes).
   Unzips each apklib (Java sources and res/; the pom adds its src/ to the sources).
2. Runs Debian's aapt over src/main/res and every AAR's and apklib's res/: R for the app and for each
   library package (target/generated-sources/r) and the resources APK that Robolectric loads
   (target/resources.ap_), with src/main/assets inside it.
"""
import glob, io, os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, exploded, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(exploded)
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                    for entry in jar.namelist():
                        if entry.endswith('.class'):
                            jar.extract(entry, classes)


def main(target):
    base = os.path.dirname(target)
    res_dirs, packages = [], []
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        for aar in sorted(glob.glob(os.path.join(target, 'aars', scope, '*.aar'))):
            exploded = os.path.join(target, 'aars', 'exploded', os.path.basename(aar)[:-4])
            if not os.path.isdir(exploded):
                unpack(aar, exploded, os.path.join(target, classes))
            res = os.path.join(exploded, 'res')
            if scope == 'main' and os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
                with open(os.path.join(exploded, 'AndroidManifest.xml'), encoding='utf-8') as f:
                    packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    for apklib in sorted(glob.glob(os.path.join(target, 'apklibs', '*.apklib'))):
        apklib = apklib[:-len('.apklib')]
        if not os.path.isdir(apklib):
            with zipfile.ZipFile(apklib + '.apklib') as z:
                z.extractall(apklib)
        res_dirs.append(os.path.join(apklib, 'res'))
        with open(os.path.join(apklib, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    gen = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    for res in [os.path.join(base, 'src', 'main', 'res')] + res_dirs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    # com.melvano.widget: the project's widget package reads its resources through its own R
    packages = sorted((set(packages) | {'com.melvano.widget'}) - {'com.melvano.wyEhome'})
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    # The app's own Manifest.java (permission constants) is in src/main/java already.
    generated = os.path.join(gen, 'com', 'melvano', 'wyEhome', 'Manifest.java')
    if os.path.exists(generated):
        os.remove(generated)


if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1]))
