#!/bin/bash
# Starts the app under Robolectric as Android does and shows its first screen (see README, "Start").
# usage: ./start.sh [URI]        e.g. ./start.sh plaza://diagnoseme
set -eo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.uri="${1:-}" 2>&1 \
    | grep -v -e 'caution: excluded filename' -e '\[Robolectric\] WARN' | sed 's/\x1b\[0m//g' | grep -v '^$'
