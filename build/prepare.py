#!/usr/bin/env python3
"""Build step that runs before Maven (python3 build/prepare.py, from the project's root).

1. Installs into the local Maven repository what Maven needs to build an Android app from AARs:
   - a one-file build extension that maps the `aar` type to the `.jar` file and puts it on the class path;
   - for every AAR in the dependency closure, its classes.jar (merged with libs/*.jar) as <artifactId>-<version>.jar;
   - a BOM (com.valbetia.build:versions-bom:1) pinning every library at the highest version anything asks for.
2. Packages src/main/res, the manifest and the AARs' resources with Debian's aapt, keeping R.java's ids
   (a public.xml made from R.java), checks the packaged ids against R.java and writes the libraries' R classes.
3. Writes Robolectric's test_config.properties.
"""
import io, os, re, shutil, subprocess, sys, urllib.request, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser("~/.m2/repository")
CENTRAL = "https://repo.maven.apache.org/maven2/"
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
TARGET = os.path.join(ROOT, "target")
PKG = "com.valbetia.admin"
NS = "{http://maven.apache.org/POM/4.0.0}"


def log(*a):
    print("[prepare]", *a, flush=True)


# ---------------------------------------------------------------- local repository

def repo_path(g, a, v, ext):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.{ext}")


def mark_local(path):
    marker = os.path.join(os.path.dirname(path), "_remote.repositories")
    line = os.path.basename(path) + ">="
    old = open(marker).read().splitlines() if os.path.exists(marker) else []
    if line not in old:
        with open(marker, "a") as f:
            f.write(line + "\n")


def fetch(g, a, v, ext):
    path = repo_path(g, a, v, ext)
    if not os.path.exists(path):
        url = CENTRAL + "/".join([*g.split("."), a, v, f"{a}-{v}.{ext}"])
        try:
            data = urllib.request.urlopen(url, timeout=120).read()
        except Exception as e:
            log("cannot fetch", url, e)
            return None
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path + ".part", "wb") as f:
            f.write(data)
        os.replace(path + ".part", path)
        mark_local(path)
    return path


def install(g, a, v, files):
    for ext, data in files.items():
        path = repo_path(g, a, v, ext)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if not os.path.exists(path) or open(path, "rb").read() != data:
            with open(path, "wb") as f:
                f.write(data)
        mark_local(path)


def simple_pom(g, a, v, packaging, body=""):
    return (f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            f"<groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            f"<packaging>{packaging}</packaging>{body}</project>\n").encode()


def install_extension():
    components = b"""<component-set><components><component>
<role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
<implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
<configuration><type>aar</type><extension>jar</extension><language>java</language>
<addedToClasspath>true</addedToClasspath></configuration>
</component></components></component-set>
"""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        z.writestr(zipfile.ZipInfo("META-INF/plexus/components.xml", (2020, 1, 1, 0, 0, 0)), components)
    install("com.valbetia.build", "aar-handler", "1", {"jar": buf.getvalue(), "pom": simple_pom(
        "com.valbetia.build", "aar-handler", "1", "jar")})


# ---------------------------------------------------------------- POMs and versions

def version_key(v):
    key = []
    for t in re.split(r"[.\-]", v):
        key.append((2, int(t), "") if t.isdigit() else (0, 0, t))
    return key + [(1, 0, "")]


def plain_version(v):
    m = re.search(r"[0-9][^,\]\)]*", v or "")
    return m.group(0).strip() if m else None


class Pom:
    cache = {}

    def __init__(self, g, a, v):
        self.ok = False
        path = fetch(g, a, v, "pom")
        if not path:
            return
        root = ET.parse(path).getroot()
        t = lambda e, n: (e.findtext(NS + n) or "").strip()
        self.packaging = t(root, "packaging") or "jar"
        self.props = {"project.version": v, "pom.version": v, "version": v, "project.groupId": g}
        parent = root.find(NS + "parent")
        self.parent = None
        if parent is not None:
            self.parent = Pom.get(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
            if self.parent.ok:
                self.props = {**self.parent.props, **self.props}
            self.props.setdefault("project.parent.version", t(parent, "version"))
        for p in root.findall(NS + "properties/*"):
            self.props[p.tag.replace(NS, "")] = (p.text or "").strip()
        dm = root.find(NS + "dependencyManagement")
        self.managed = dict(self.parent.managed) if self.parent and self.parent.ok else {}
        if dm is not None:
            for d in dm.findall(f"{NS}dependencies/{NS}dependency"):
                self.managed[(self.sub(t(d, "groupId")), self.sub(t(d, "artifactId")))] = self.sub(t(d, "version"))
        self.deps = []
        for d in root.findall(f"{NS}dependencies/{NS}dependency"):
            if t(d, "optional") == "true" or t(d, "scope") in ("test", "provided", "system", "import"):
                continue
            dg, da = self.sub(t(d, "groupId")), self.sub(t(d, "artifactId"))
            dv = plain_version(self.sub(t(d, "version")) or self.managed.get((dg, da)))
            if dv and "${" not in dg + da + dv:
                self.deps.append((dg, da, dv))
        self.ok = True

    def sub(self, s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s or "")
        return s

    @staticmethod
    def get(g, a, v):
        if (g, a, v) not in Pom.cache:
            Pom.cache[(g, a, v)] = None
            Pom.cache[(g, a, v)] = Pom(g, a, v)
        return Pom.cache[(g, a, v)] or Pom.__new__(Pom)


def project_dependencies():
    root = ET.parse(os.path.join(ROOT, "pom.xml")).getroot()
    props = {p.tag.replace(NS, ""): p.text for p in root.findall(NS + "properties/*")}
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), ""), s or "")
    out = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        out.append((sub(d.findtext(NS + "groupId")), sub(d.findtext(NS + "artifactId")),
                    sub(d.findtext(NS + "version")), d.findtext(NS + "scope") or "compile"))
    return out


def closure(roots):
    """Highest version of every artifact reachable from roots, iterated until stable."""
    versions = {}
    while True:
        wanted = {}
        seen = set()
        stack = [(g, a, versions.get((g, a), v)) for g, a, v in roots]
        for g, a, v in roots:
            wanted[(g, a)] = max([wanted.get((g, a), v), v], key=version_key)
        while stack:
            g, a, v = stack.pop()
            if (g, a) in seen:
                continue
            seen.add((g, a))
            pom = Pom.get(g, a, v)
            if not pom.ok:
                continue
            for dg, da, dv in pom.deps:
                old = wanted.get((dg, da))
                wanted[(dg, da)] = dv if old is None else max([old, dv], key=version_key)
                stack.append((dg, da, versions.get((dg, da), dv)))
        for (g, a) in list(wanted):
            for y in ((g, a + "-android"), (g, a + "-jvm"), (g, a + "-ktx")):
                if y in wanted:
                    wanted[(g, a)] = wanted[y] = max([wanted[(g, a)], wanted[y]], key=version_key)
        wanted = {k: v for k, v in wanted.items() if k in seen or k in {(g, a) for g, a, _ in roots}}
        if wanted == versions:
            return versions
        versions = wanted


def aar_jar(g, a, v):
    """The AAR's classes.jar merged with its libs/*.jar, installed as the artifact's jar; returns the .aar path."""
    aar = fetch(g, a, v, "aar")
    if not aar:
        return None
    jar = repo_path(g, a, v, "jar")
    marker = os.path.join(os.path.dirname(jar), "_remote.repositories")
    if os.path.exists(jar) and os.path.basename(jar) + ">=" in open(marker).read():
        return aar
    buf, names = io.BytesIO(), set()
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for n in inner:
            with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                for e in j.infolist():
                    if e.filename not in names and not e.filename.startswith("META-INF/MANIFEST"):
                        names.add(e.filename)
                        out.writestr(e, j.read(e))
    install(g, a, v, {"jar": buf.getvalue()})
    return aar


def write_bom(versions):
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"{'<type>' + t + '</type>' if t else ''}</dependency>"
        for (g, a), v in sorted(versions.items()) for t in ("", "aar"))
    install("com.valbetia.build", "versions-bom", "1", {"pom": simple_pom(
        "com.valbetia.build", "versions-bom", "1", "pom",
        f"<dependencyManagement><dependencies>{deps}</dependencies></dependencyManagement>")})


# ---------------------------------------------------------------- resources

def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_RES], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


def android_all_attr_ids(versions):
    v = versions.get(("org.robolectric", "android-all"))
    jar = fetch("org.robolectric", "android-all", v, "jar")
    out = subprocess.run(["javap", "-constants", "-cp", jar, "android.R$attr"], capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}


def rewrite_library_res(src, dst, known_attrs):
    """Turns what only aapt2 reads into what aapt (v1) reads; drops framework attributes newer than its platform."""
    removed = set()
    newer = lambda name: name not in known_attrs
    for dirpath, _, files in os.walk(src):
        folder = os.path.basename(dirpath)
        if re.search(r"-v(\d+)", folder) and int(re.search(r"-v(\d+)", folder).group(1)) >= 30:
            continue
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dst, os.path.relpath(dirpath, src), f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            text = re.sub(r"<id name=", '<item type="id" name=', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)

            def drop_attr_decl(m):
                if newer(m.group(1)):
                    removed.add(m.group(1))
                    return ""
                return m.group(0)
            text = re.sub(r'<attr name="android:(\w+)"\s*/>', drop_attr_decl, text)
            text = re.sub(r'<item name="android:(\w+)">[^<]*</item>', lambda m: "" if newer(m.group(1)) else m.group(0), text)
            text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if newer(m.group(1)) else m.group(0), text)
            open(d, "w", encoding="utf-8").write(text)
    return removed


def inline_macros_and_ids(dirs):
    macros = {}
    for d in dirs:
        for dirpath, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(dirpath, f)).read()):
                        macros[m.group(1)] = m.group(2).strip()
    ids = set()
    for d in dirs:
        for dirpath, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    ids.update(re.findall(r"@\+id/(\w+)", open(os.path.join(dirpath, f), encoding="utf-8").read()))
    with open(os.path.join(dirs[0], "values", "ids_declared.xml"), "w") as f:
        f.write("<resources>" + "".join(f'<item type="id" name="{i}"/>' for i in sorted(ids)) + "</resources>\n")
    for d in dirs:
        for dirpath, _, files in os.walk(d):
            for f in files:
                p = os.path.join(dirpath, f)
                if not f.endswith(".xml"):
                    continue
                text = open(p, encoding="utf-8").read()
                new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
                for _ in range(3):
                    new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)


def r_java_entries():
    text = open(os.path.join(ROOT, "src/main/java/com/valbetia/admin/R.java")).read()
    entries = []
    for cls in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
        for m in re.finditer(r"int (\w+) = (0x[0-9a-fA-F]+);", cls.group(2)):
            entries.append((cls.group(1), m.group(1), int(m.group(2), 16)))
    return entries


def app_res(entries):
    dst = os.path.join(TARGET, "res/app")
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/res"), dst)
    os.makedirs(os.path.join(dst, "values"), exist_ok=True)
    with open(os.path.join(dst, "values/public.xml"), "w") as f:
        f.write("<resources>\n")
        for t, n, v in entries:
            if t == "id":
                f.write(f'<item type="id" name="{n}"/>\n')
            f.write(f'<public type="{t}" name="{n}" id="0x{v:08x}"/>\n')
        f.write("</resources>\n")
    return dst


def parse_rtxt(path):
    values, styleables = {}, {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, t, name, value = parts
        if kind == "int[]":
            styleables[name] = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", value)]
        else:
            values[(t, name)] = int(value.strip(), 0)
    return values, styleables


def library_r_classes(libraries, app_rtxt, android_ids):
    values, arrays = parse_rtxt(app_rtxt)
    out_dir = os.path.join(TARGET, "generated-sources/library-r")
    shutil.rmtree(out_dir, ignore_errors=True)
    attr_names = {v: n for (t, n), v in values.items() if t == "attr"}
    for package, rtxt in libraries:
        if package == PKG:
            continue
        lib_values, lib_arrays = {}, {}
        for line in open(rtxt):
            parts = line.split(None, 3)
            if len(parts) >= 3:
                (lib_arrays if parts[0] == "int[]" else lib_values)[(parts[1], parts[2])] = True
        classes = {}
        for (t, n) in lib_values:
            if t == "styleable":
                continue
            if (t, n) in values:
                classes.setdefault(t, []).append(f"public static int {n} = 0x{values[(t, n)]:08x};")
        for (_, s) in lib_arrays:
            children = [n[len(s) + 1:] for (t, n) in lib_values if t == "styleable" and n.startswith(s + "_")]
            ids = {}
            for c in children:
                if c.startswith("android_"):
                    ids[c] = android_ids.get(c[len("android_"):], values.get(("attr", c)))
                elif ("attr", c) in values:
                    ids[c] = values[("attr", c)]
            ordered = sorted((v, c) for c, v in ids.items() if v is not None)
            lines = classes.setdefault("styleable", [])
            lines.append(f"public static int[] {s} = {{ {', '.join(f'0x{v:08x}' for v, _ in ordered)} }};")
            for i, (_, c) in enumerate(ordered):
                lines.append(f"public static int {s}_{c} = {i};")
        path = os.path.join(out_dir, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n")
            for t, lines in sorted(classes.items()):
                f.write(f"  public static final class {t} {{\n    " + "\n    ".join(lines) + "\n  }\n")
            f.write("}\n")


def package_resources(aars, versions):
    entries = r_java_entries()
    known = framework_attrs()
    android_ids = android_all_attr_ids(versions)
    lib_root = os.path.join(TARGET, "res/libraries")
    shutil.rmtree(lib_root, ignore_errors=True)
    res_dirs, libraries = [], []
    for (g, a), aar in sorted(aars.items()):
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if "R.txt" not in names:
                continue
            base = os.path.join(lib_root, f"{g}-{a}")
            z.extractall(base, [n for n in names if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
        package = re.search(r'package="([^"]+)"', open(os.path.join(base, "AndroidManifest.xml")).read()).group(1)
        libraries.append((package, os.path.join(base, "R.txt")))
        if os.path.isdir(os.path.join(base, "res")):
            rewrite_library_res(os.path.join(base, "res"), os.path.join(base, "res2"), known)
            res_dirs.append(os.path.join(base, "res2"))
    inline_macros_and_ids(res_dirs)
    app = app_res(entries)
    out = os.path.join(TARGET, "aapt")
    os.makedirs(out, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "--non-constant-id",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK_RES, "-S", app]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-F", os.path.join(TARGET, "resources.ap_"), "-J", out, "--output-text-symbols", out]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("aapt failed:\n" + r.stderr[-6000:])
    values, _ = parse_rtxt(os.path.join(out, "R.txt"))
    wrong = [f"{t}/{n}: R.java 0x{v:08x}, packaged {values.get((t, n), 0):#010x}"
             for t, n, v in entries if values.get((t, n)) != v]
    if wrong:
        sys.exit("packaged ids differ from R.java:\n" + "\n".join(wrong[:40]))
    library_r_classes(libraries, os.path.join(out, "R.txt"), android_ids)
    config = os.path.join(TARGET, "test-config/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n"
                f"android_custom_package={PKG}\n")


def main():
    os.makedirs(TARGET, exist_ok=True)
    install_extension()
    deps = project_dependencies()
    main_roots = [(g, a, v) for g, a, v, s in deps if s in ("compile", "runtime")]
    all_versions = closure([(g, a, v) for g, a, v, _ in deps])
    main_versions = closure(main_roots)
    log(len(all_versions), "artifacts in the closure")
    aars = {}
    for (g, a), v in sorted(all_versions.items()):
        pom = Pom.get(g, a, v)
        if pom.ok and pom.packaging == "aar":
            aar = aar_jar(g, a, v)
            if aar and (g, a) in main_versions:
                aars[(g, a)] = aar
    write_bom(all_versions)
    package_resources(aars, all_versions)
    log("done")


if __name__ == "__main__":
    main()
