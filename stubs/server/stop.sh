#!/bin/sh
# Stops the wallpaper server's stand-in that start.sh started (the pid in stubs/server/run/server.pid).
cd "$(dirname "$0")"
if [ ! -f run/server.pid ]; then
    echo "not running"
    exit 0
fi
PID=$(cat run/server.pid)
kill "$PID" 2>/dev/null || true
i=0
while kill -0 "$PID" 2>/dev/null && [ $i -lt 50 ]; do
    i=$((i + 1))
    sleep 0.1
done
rm -f run/server.pid
echo "stopped $PID"
