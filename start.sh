#!/usr/bin/env bash
# Starts the app: builds it, then runs MainActivity under Robolectric, its host here, reading
# commands from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore com.oblebex.onekeekdownloder.start.AppStart
