#!/usr/bin/env bash
# Color Blast: `bash run.sh` builds the MIDlet suite and starts it in MicroEmulator's window
# on a 320x240 screen, with the ad network stand-in (stubs/AdServer.java) behind it;
# `bash run.sh test` builds and runs the tests.
set -eu
cd "$(dirname "$0")"

# The phone's speaker: where the machine has no sound card and no ALSA setting of its own,
# ALSA's null device stands in for it (stubs/asoundrc), so the game's players can be made.
if ! grep -qs '^ *[0-9]' /proc/asound/cards && [ ! -e ~/.asoundrc ]; then
    cp stubs/asoundrc ~/.asoundrc
fi

if [ "${1:-}" = test ]; then
    exec mvn -B test
fi

mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt

# The ad network stand-in; the emulator reaches it through the JVM's proxy settings.
PORT=${AD_PORT:-8089}
java stubs/AdServer.java "$PORT" > target/adserver.log 2>&1 &
AD=$!
trap 'kill $AD' EXIT
for i in $(seq 1 100); do
    grep -q "stand-in on" target/adserver.log && break
    kill -0 $AD 2>/dev/null || break
    sleep 0.2
done

java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$(cat target/classpath.txt)" \
    org.microemu.app.Main --resizableDevice 320 240 --appclasspath target/ColorBlast.jar ColorBlast
