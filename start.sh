#!/usr/bin/env bash
# Builds the suite and starts it in the emulator's window, with the stand-in translation server of
# stubs/translator on PORT (8090 unless set) as the emulator's HTTP proxy. Ends the stand-in when
# the window closes.
set -e
cd "$(dirname "$0")"
port=${PORT:-8090}
mvn -q package -DskipTests
java stubs/translator/TranslationServer.java "$port" stubs/translator/glossary.txt &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
	-cp target/host/microemulator-2.0.4.jar:target/host/microemu-jsr-75-2.0.4.jar \
	org.microemu.app.Main --impl org.microemu.cldc.file.FileSystem "$PWD/target/calrarel.jar"
