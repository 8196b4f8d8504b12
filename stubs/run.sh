#!/bin/bash
# Starts one variant of the program with the stand-ins it needs (see README.md).
# usage: stubs/run.sh instrument|viewer|bridge|configtool [extra java options...]
# The program's working folder is $MIVIRIO_HOME (default target/run/VARIANT); the instrument's
# data-server stand-in (instrument, viewer, bridge) serves $MIVIRIO_DATA (default
# stubs/instrument/instrument.dat) on 127.0.0.1 at $MIVIRIO_PORT (default 7700), which is written to
# the DataServerPort setting in the working folder's uiconfig.properties.
# Under no display, it runs under xvfb-run. The viewer and bridge also need stubs/servers.sh start.
set -e
cd "$(dirname "$0")/.."
variant=${1:-instrument}; shift || true
home=${MIVIRIO_HOME:-$PWD/target/run/$variant}
port=${MIVIRIO_PORT:-7700}
mkdir -p "$home"
# The viewer's connection dialog offers the alarm sounds (*.au) of startup/sounds in the working
# folder; the profile's default, RV_None.au ("None"), is a silent one.
mkdir -p "$home/startup/sounds"
[ -f "$home/startup/sounds/RV_None.au" ] || printf '.snd\0\0\0\030\0\0\0\0\0\0\0\001\0\0\037\100\0\0\0\001' > "$home/startup/sounds/RV_None.au"
touch "$home/uiconfig.properties"
sed -i '/^DataServerPort=/d' "$home/uiconfig.properties"
echo "DataServerPort=$port" >> "$home/uiconfig.properties"
mvn -B -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
if [ "$variant" != configtool ]; then
	java stubs/instrument/InstrumentServer.java "${MIVIRIO_DATA:-stubs/instrument/instrument.dat}" "$port" > "$home/server.log" 2>&1 &
	server=$!
	trap 'kill $server 2>/dev/null || true' EXIT
fi
run=(java -Djava.library.path="$PWD/target/native" -Dmivirio.variant="$variant" -Dworking.rootdir="$home"
	-cp "$PWD/target/classes:$(cat target/classpath.txt)" "$@" mivirio.recorder.uip.MivirioUIClient)
cd "$home"
if [ -z "$DISPLAY" ]; then
	xvfb-run -a -s "-screen 0 1024x768x24" "${run[@]}"
else
	"${run[@]}"
fi
