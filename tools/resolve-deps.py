#!/usr/bin/env python3
"""Resolves the app's dependencies once, the way Gradle would, and writes the flat list into
pom.xml between the RESOLVED markers.

Maven cannot resolve Android libraries by itself: their poms use exact ranges such as [1.9.3] that
conflict across libraries, name AARs without <type>aar</type>, and rely on Gradle's constraints to
keep library families together. Here the highest requested version wins, ranges count as their
lower bound, the BOM and each pom's own dependencyManagement raise versions of artifacts already in
the graph, and each artifact's type comes from the file that the registry serves. Every entry is
written with its transitive resolution switched off. Run it again only when the roots change.
"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2/"
CACHE = os.path.expanduser("~/.cache/resolve-deps")
POM = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "pom.xml")

BOMS = ["androidx.compose:compose-bom:2024.12.01", "org.jetbrains.kotlin:kotlin-bom:2.1.20",
        "org.jetbrains.kotlinx:kotlinx-coroutines-bom:1.8.1"]
MAIN = """
org.jetbrains.kotlin:kotlin-stdlib:2.1.20
androidx.core:core-ktx:1.13.1
androidx.activity:activity-compose:1.9.3
androidx.compose.ui:ui:1.7.6
androidx.compose.foundation:foundation:1.7.6
androidx.compose.material3:material3:1.3.1
androidx.compose.material:material-icons-extended:1.7.6
androidx.navigation:navigation-compose:2.8.5
androidx.lifecycle:lifecycle-runtime-compose:2.8.7
androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7
androidx.core:core-splashscreen:1.0.1
androidx.datastore:datastore-preferences:1.1.1
com.google.dagger:hilt-android:2.56.2
androidx.hilt:hilt-navigation-compose:1.2.0
com.squareup.retrofit2:retrofit:2.11.0
com.squareup.retrofit2:converter-gson:2.11.0
com.squareup.okhttp3:okhttp:4.12.0
com.squareup.okhttp3:logging-interceptor:4.12.0
io.coil-kt:coil-compose:2.7.0
""".split()
TEST = """
junit:junit:4.13.2
org.robolectric:robolectric:4.18.1
androidx.compose.ui:ui-test-junit4:1.7.6
androidx.compose.ui:ui-test-manifest:1.7.6
""".split()
PINNED = {"org.robolectric:nativeruntime-dist-compat": "1.0.19"}
PROVIDED = ["org.robolectric:android-all:15-robolectric-14663667-2"]


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        with open(local, "rb") as f:
            return f.read() or None
    try:
        data = urllib.request.urlopen(REPO + path, timeout=60).read()
    except Exception:
        data = b""
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, "wb") as f:
        f.write(data)
    return data or None


def exists(path):
    local = os.path.join(CACHE, path + ".exists")
    if os.path.exists(local):
        return open(local).read() == "1"
    try:
        req = urllib.request.Request(REPO + path, method="HEAD")
        ok = urllib.request.urlopen(req, timeout=60).status == 200
    except Exception:
        ok = False
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "w").write("1" if ok else "0")
    return ok


def vkey(v):
    out = []
    for part in re.split(r"[.\-]", v):
        if part.isdigit():
            out.append((2, int(part), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", part) or re.match(r"()(\d*)", part)
            q = m.group(1).lower()
            rank = {"alpha": -4, "a": -4, "beta": -3, "b": -3, "rc": -2, "cr": -2}.get(q, -1)
            out.append((rank, int(m.group(2) or 0), q))
    while out and out[-1] == (2, 0, ""):
        out.pop()
    return out


def vmax(a, b):
    if not a:
        return b
    if not b:
        return a
    return a if vkey(a) >= vkey(b) else b


def strip_ns(root):
    for el in root.iter():
        el.tag = el.tag.split("}")[-1]
    return root


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            cls.cache[key] = Pom(g, a, v)
        return cls.cache[key]

    def __init__(self, g, a, v):
        data = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
        if data is None:
            raise SystemExit(f"no pom for {g}:{a}:{v}")
        root = strip_ns(ET.fromstring(data))
        self.packaging = (root.findtext("packaging") or "jar").strip()
        self.props = {}
        parent = root.find("parent")
        self.parent = None
        if parent is not None:
            self.parent = Pom.get(parent.findtext("groupId").strip(), parent.findtext("artifactId").strip(),
                                  parent.findtext("version").strip())
            self.props.update(self.parent.props)
        self.g = (root.findtext("groupId") or g).strip()
        self.v = (root.findtext("version") or v).strip()
        self.props.update({"project.groupId": self.g, "project.version": self.v, "pom.version": self.v,
                           "project.artifactId": a, "version": self.v})
        props = root.find("properties")
        if props is not None:
            for p in props:
                self.props[p.tag] = (p.text or "").strip()
        self.managed = dict(self.parent.managed) if self.parent else {}
        self.own_managed = {}
        dm = root.find("dependencyManagement/dependencies")
        for d in (dm if dm is not None else []):
            dg, da, dv = self.sub(d.findtext("groupId")), self.sub(d.findtext("artifactId")), self.sub(d.findtext("version"))
            if d.findtext("scope") == "import":
                bom = Pom.get(dg, da, dv)
                for k, val in bom.managed.items():
                    self.managed.setdefault(k, val)
            else:
                self.managed[(dg, da)] = dv
                self.own_managed[(dg, da)] = dv
        self.deps = []
        deps = root.find("dependencies")
        for d in (deps if deps is not None else []):
            scope = (d.findtext("scope") or "compile").strip()
            if scope not in ("compile", "runtime") or (d.findtext("optional") or "").strip() == "true":
                continue
            dg, da = self.sub(d.findtext("groupId")), self.sub(d.findtext("artifactId"))
            dv = self.sub(d.findtext("version")) or self.managed.get((dg, da))
            self.deps.append((dg, da, lower_bound(dv)))

    def sub(self, s):
        if s is None:
            return None
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s.strip()


def lower_bound(v):
    if v and v[0] in "[(":
        return v.strip("[]()").split(",")[0].strip()
    return v


def resolve(roots, constraints):
    selected = {}
    for r in roots:
        g, a, v = r.split(":")
        selected[(g, a)] = vmax(selected.get((g, a)), v)
    while True:
        seen, order, changed = set(), [], False
        todo = [tuple(r.split(":")[:2]) for r in roots]
        extra = dict(constraints)
        while todo:
            ga = todo.pop(0)
            if ga in seen:
                continue
            seen.add(ga)
            order.append(ga)
            pom = Pom.get(ga[0], ga[1], selected[ga])
            for k, v in pom.own_managed.items():
                extra[k] = vmax(extra.get(k), lower_bound(v))
            for dg, da, dv in pom.deps:
                new = PINNED.get(f"{dg}:{da}") or vmax(selected.get((dg, da)), dv)
                if new != selected.get((dg, da)):
                    selected[(dg, da)] = new
                    changed = changed or (dg, da) in seen
                todo.append((dg, da))
        for ga in order:
            v = PINNED.get(":".join(ga)) or vmax(selected[ga], extra.get(ga))
            if v != selected[ga]:
                selected[ga], changed = v, True
        if not changed:
            return {ga: selected[ga] for ga in order}


def kind(g, a, v):
    base = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
    if Pom.get(g, a, v).packaging == "aar" or not exists(base + ".jar"):
        return "aar" if exists(base + ".aar") else None
    return "jar"


def main():
    constraints = {}
    for b in BOMS:
        g, a, v = b.split(":")
        constraints.update(Pom.get(g, a, v).managed)
    both = resolve(MAIN + TEST, constraints)
    main_only = resolve(MAIN, constraints)
    lines = []
    for (g, a), v in sorted(both.items()):
        t = kind(g, a, v)
        if t is None:
            continue
        scope = "" if (g, a) in main_only else "<scope>test</scope>"
        typ = "<type>aar</type>" if t == "aar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     f"{typ}{scope}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                     f"</exclusion></exclusions></dependency>")
    for p in PROVIDED:
        g, a, v = p.split(":")
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     f"<scope>provided</scope></dependency>")
    text = open(POM).read()
    start, end = "<!-- RESOLVED by tools/resolve-deps.py -->\n", "    <!-- END RESOLVED -->"
    head, rest = text.split(start)
    text = head + start + "\n".join(lines) + "\n" + end + rest.split(end)[1]
    open(POM, "w").write(text)
    print(f"{len(lines)} dependencies written", file=sys.stderr)


if __name__ == "__main__":
    main()
