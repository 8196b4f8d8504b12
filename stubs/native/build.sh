#!/bin/bash
# Builds every stubs/native/NAME.c into OUT/libNAME.so against the JDK's JNI headers.
# A file's extra link flags follow "// link:" on one of its lines.
# usage: build.sh JAVA_HOME OUT
set -e
jdk="$1"; out="$2"
mkdir -p "$out"
for c in "$(dirname "$0")"/*.c; do
	[ -e "$c" ] || continue
	name=$(basename "$c" .c)
	flags=$(sed -n 's#^// link:##p' "$c")
	gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c" $flags
done
