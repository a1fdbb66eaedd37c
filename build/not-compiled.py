#!/usr/bin/env python3
"""Recomputes the list of the first commit's files that do not compile yet.

Run from the project's root, after one `mvn -B install` (for the libraries' module):
    python3 build/not-compiled.py
It compiles src/main/java, stubs/ and the generated R with javac, drops every file that has an error,
and repeats until the rest compiles; the dropped files become build/not-compiled.txt.
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
LIST = os.path.join(ROOT, "build/not-compiled.txt")


def sources(folder):
    for d, _, files in os.walk(folder):
        for f in files:
            if f.endswith(".java"):
                yield os.path.join(d, f)


def class_path():
    out = os.path.join(tempfile.gettempdir(), "music-player.classpath")
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-pl", "app", "-Dmdep.outputFile=" + out,
                    "-Dmdep.includeScope=provided"], cwd=ROOT, check=True)
    return ":".join(p for p in open(out).read().strip().split(":") if not p.endswith(".aar"))


def main():
    subprocess.run(["mvn", "-q", "-B", "generate-sources"], cwd=ROOT, check=True)  # R and the libraries
    cp = class_path()
    own = sorted(sources(SRC))
    extra = list(sources(os.path.join(ROOT, "stubs"))) + list(sources(os.path.join(ROOT, "app/target/generated-sources/r")))
    left_out = set()
    with tempfile.TemporaryDirectory() as out:
        while True:
            files = [f for f in own if f not in left_out] + extra
            with open(os.path.join(out, "files"), "w") as lst:
                lst.write("\n".join(files))
            r = subprocess.run(["javac", "-nowarn", "-proc:none", "-Xmaxerrs", "1000000", "--release", "17",
                                "-encoding", "UTF-8", "-cp", cp, "-d", os.path.join(out, "classes"),
                                "@" + os.path.join(out, "files")], capture_output=True, text=True)
            bad = {os.path.abspath(m) for m in re.findall(r"^(/\S+\.java):\d+: error:", r.stderr, re.M)}
            if r.returncode == 0:
                break
            own_bad = {f for f in bad if f.startswith(SRC + os.sep)}
            if not own_bad:
                sys.exit("errors outside src/main/java:\n" + r.stderr[-5000:])
            left_out |= own_bad
            print(f"left out {len(left_out)} of {len(own)}", file=sys.stderr)
    rel = sorted(os.path.relpath(f, SRC) for f in left_out)
    with open(LIST, "w") as f:
        f.writelines(p + "\n" for p in rel)
    print(f"{len(own) - len(rel)} of {len(own)} files compile; {len(rel)} left out (build/not-compiled.txt)")


if __name__ == "__main__":
    main()
