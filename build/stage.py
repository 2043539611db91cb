"""Copies the build's sources into target/staged/{java,kotlin}: src/main/java and the source folders
of stubs/ (every .java/.kt under stubs/), less each path that build/excluded.txt keeps out.
excluded.txt: one glob a line (relative to the repo root, ** = any folders), then '#' and the reason;
'!glob' takes matching files back in; the last line that matches a file decides, except that a
line whose reason names a GUIDE decision ('(decision N)') is final."""
import os, re, shutil, sys

root, out = sys.argv[1], sys.argv[2]
patterns = []
lists = [os.path.join(root, "build", "excluded.txt")] + sys.argv[3:]  # extra lists: a developer's own trials
for line in (l for path in lists for l in open(path, encoding="utf-8")):
    glob, _, reason = (part.strip() for part in line.partition("#"))
    if glob:
        keep = glob.startswith("!")
        rx = "".join(".*" if t == "**" else "[^/]*" if t == "*" else re.escape(t)
                     for t in re.split(r"(\*\*|\*)", glob.lstrip("!")))
        patterns.append((keep, "(decision" in reason, re.compile(rx + "$")))


def package_path(path):
    """Where a source file belongs: its package's folder (stubs/ folders are not package roots)."""
    with open(path, encoding="utf-8") as f:
        m = re.search(r"^\s*package\s+([\w.]+)", f.read(), re.M)
    return m.group(1).replace(".", "/") if m else ""


count = 0
for top in ("src/main/java", "stubs"):
    for dirpath, _, files in os.walk(os.path.join(root, top)):
        for name in files:
            if not name.endswith((".java", ".kt")):
                continue
            full = os.path.join(dirpath, name)
            rel = os.path.relpath(full, root)
            out_of_build = False
            for keep, final, p in patterns:  # the last line that matches decides, a decision is final
                if p.match(rel):
                    out_of_build = not keep
                    if final:
                        break
            if out_of_build:
                continue
            kind = "java" if name.endswith(".java") else "kotlin"
            dest = os.path.join(out, kind, package_path(full), name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy(full, dest)
            count += 1
print(f"staged {count} source files")
