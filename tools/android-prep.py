#!/usr/bin/env python3
"""Does what Android's build would do before the compilers run, for plain Maven.

Usage: android-prep.py <basedir> <build dir> <android-all jar>

1. Unpacks each AAR that copy-dependencies put in <build>/aar-files: its classes.jar and libs/*.jar
   go into <build>/classes (with META-INF/*.kotlin_module and the services files), its res/ into
   <build>/aar-res/<aar>, rewritten where Debian's aapt (Android 10) can't read it.
2. Builds a stub "android" package of the framework names newer than API 29, so that aapt knows them.
3. Runs aapt on src/main/res and the AAR resources: the app's R, one R per library package, and
   <build>/resources.ap_, which Robolectric loads through com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

base, build, android_all = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aar_files = os.path.join(build, "aar-files")
classes = os.path.join(build, "classes")
aar_res = os.path.join(build, "aar-res")
r_src = os.path.join(build, "generated-sources", "r")


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd), r.stdout, r.stderr))
    return r.stdout


# 1. The AARs
def rewrite_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', "", text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\s+(?:format="[^"]*"\s+)?name="(android:[^"]+)"(?:\s+format="[^"]*")?\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                line = line[:a.start()] + '<attr name="%s"/>' % a.group(1) + line[a.end():]
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    services = {}
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for j in jars:
            path = os.path.join(build, "aar-tmp.jar")
            with open(path, "wb") as f:
                f.write(z.read(j))
            with zipfile.ZipFile(path) as cj:
                for e in cj.namelist():
                    if e.endswith("/") or e.endswith("module-info.class"):
                        continue
                    if e.startswith("META-INF/"):
                        if e.startswith("META-INF/services/"):
                            services.setdefault(e, []).append(cj.read(e))
                            continue
                        if not e.endswith(".kotlin_module"):
                            continue
                    out = os.path.join(classes, e)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, "wb") as f:
                        f.write(cj.read(e))
        res = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        macros = {}
        for n in res:
            if "/values" in n:
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(n).decode("utf-8")):
                    macros[m.group(1)] = m.group(2).strip()
        for n in res:
            data = z.read(n)
            if n.endswith(".xml"):
                text = data.decode("utf-8")
                for k, v in macros.items():
                    text = text.replace("@macro/" + k, v)
                if n.split("/")[1].startswith("values"):
                    text = rewrite_values(text, macros)
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                data = text.encode("utf-8")
            out = os.path.join(aar_res, name, n[4:])
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(data)
        symbols = z.read("R.txt").decode() if "R.txt" in z.namelist() else ""
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
    return name, bool(res), package, symbols, services


# 2. The stub "android" package
def android_stub():
    apk = os.path.join(build, "android-stub.apk")
    if os.path.exists(apk):
        return apk
    known = set(re.findall(r"android:(\w+)/(\w+):", run(["aapt", "dump", "resources", FRAMEWORK])))
    types = ["attr", "color", "dimen", "string", "bool", "integer", "id", "array", "drawable"]
    out = run(["javap", "-constants", "-cp", android_all] + ["android.R$" + t for t in types])
    missing, kind = [], None
    for line in out.split("\n"):
        c = re.match(r".*class android\.R\$(\w+)", line)
        if c:
            kind = c.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if m and kind and (kind, m.group(1)) not in known:
            missing.append((kind, m.group(1), int(m.group(2)) & 0xffffffff))
    stub = os.path.join(build, "android-stub")
    os.makedirs(os.path.join(stub, "res", "values"), exist_ok=True)
    value = {"color": "<color name=\"%s\">#000000</color>", "dimen": "<dimen name=\"%s\">0dp</dimen>",
             "string": "<string name=\"%s\"></string>", "bool": "<bool name=\"%s\">false</bool>",
             "integer": "<integer name=\"%s\">0</integer>", "id": "<item type=\"id\" name=\"%s\"/>",
             "array": "<array name=\"%s\"></array>", "drawable": "<drawable name=\"%s\">#00000000</drawable>",
             "attr": "<attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"}
    with open(os.path.join(stub, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n")
        for kind, name, rid in missing:
            f.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
        f.write("</resources>\n")
    with open(os.path.join(stub, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n" + "".join(value[k] % n + "\n" for k, n, _ in missing) + "</resources>\n")
    with open(os.path.join(stub, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(stub, "AndroidManifest.xml"),
         "-S", os.path.join(stub, "res"), "-F", apk])
    return apk


shutil.rmtree(aar_res, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
libs, all_services = [], {}
for aar in sorted(os.listdir(aar_files)):
    if aar.endswith(".aar"):
        name, has_res, package, symbols, services = unpack(os.path.join(aar_files, aar))
        libs.append((name, has_res, package, symbols))
        for k, v in services.items():
            all_services.setdefault(k, []).extend(v)
for k, v in all_services.items():
    out = os.path.join(classes, k)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "wb") as f:
        f.write(b"\n".join(v) + b"\n")

# 3. aapt
stub = android_stub()
shutil.rmtree(r_src, ignore_errors=True)
os.makedirs(r_src)
symbols_dir = os.path.join(build, "r-txt")
os.makedirs(symbols_dir, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
       "--min-sdk-version", "24", "--target-sdk-version", "35",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK, "-I", stub,
       "-S", os.path.join(base, "src/main/res")]
if os.path.isdir(os.path.join(base, "src/main/assets")):
    cmd += ["-A", os.path.join(base, "src/main/assets")]
for name, has_res, _, _ in libs:
    if has_res:
        cmd += ["-S", os.path.join(aar_res, name)]
cmd += ["-J", r_src, "--output-text-symbols", symbols_dir, "-F", os.path.join(build, "resources.ap_")]
r = subprocess.run(cmd, capture_output=True, text=True)
noise = re.compile(r"entry count inconsistent|ResourceType W|Package not found for resource #0101|^\s*$")
print("\n".join(l for l in (r.stdout + r.stderr).split("\n") if not noise.search(l)))
if r.returncode:
    sys.exit("aapt failed")

# The R of each library package, with the ids of the app's table
ids = {}
for line in open(os.path.join(symbols_dir, "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (kind, value)
packages = {}
for _, _, package, symbols in libs:
    for line in symbols.split("\n"):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            packages.setdefault(package, set()).add((parts[1], parts[2]))
app_package = re.search(r'package="([^"]+)"', open(os.path.join(base, "src/main/AndroidManifest.xml")).read()).group(1)
packages.pop(app_package, None)
for package, syms in packages.items():
    by_type = {}
    for typ, name in sorted(syms):
        by_type.setdefault(typ, []).append(name)
    body = []
    for typ, names in sorted(by_type.items()):
        fields = []
        for name in names:
            kind, value = ids[(typ, name)]
            if kind == "int[]":
                fields.append("    public static final int[] %s = %s;" % (name, value))
            else:
                fields.append("    public static final int %s = %s;" % (name, value))
        body.append("  public static final class %s {\n%s\n  }" % (typ, "\n".join(fields)))
    folder = os.path.join(r_src, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))

config = os.path.join(build, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % os.path.join(os.path.abspath(build), "resources.ap_"))
