#!/bin/bash
# Starts the app as a device would, under Robolectric, and runs the user's steps from a file or from
# standard input, printing what the app shows after each (README.md, "Start"):
#     bash start.sh [steps-file]
# It runs the build's classes: `mvn -B install` must have run first. The stand-in server serves the catalog
# folder in $CATALOG (default: the example catalog, src/test/catalog). $CLOCK (hour:minute) sets the device's
# clock to that time of day as it starts; else it starts at this machine's time.
set -euo pipefail
root="$(cd "$(dirname "$0")" && pwd)"
target="$root/app/target"
catalog="$(cd "${CATALOG:-$root/src/test/catalog}" && pwd)"
for f in test.classpath classes test-classes; do
  if [ ! -e "$target/$f" ]; then
    echo "start.sh: $target/$f is missing: build first (mvn -B install)" >&2
    exit 1
  fi
done
cp="$target/test-classes:$target/classes:$(cat "$target/test.classpath")"
# The device reaches no outside host: host names resolve to this machine only, and no name server is asked.
hosts=$(mktemp)
trap 'rm -f "$hosts"' EXIT
printf '127.0.0.1 localhost %s\n::1 localhost\n' "${HOSTNAME:-localhost}" > "$hosts"
# The JVM as for the tests (app/pom.xml); java.io opened for file descriptors. Robolectric's
# own chatter on standard error (a line for every broadcast, the SDKs it skips, "Invalid ID") is left out.
java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  --add-opens=java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file="$hosts" -Dhost.catalog="$catalog" ${CLOCK:+-Dhost.clock="$CLOCK"} \
  -cp "$cp" online.melviza.music.player.local.player.host.AppHost "$@" \
  2> >(grep -v -E '^Intent = .*; Matching wrappers: |^\[Robolectric\] WARN: Android SDK [0-9]+ requires Java|^Invalid ID 0x00000000\.$' >&2)
