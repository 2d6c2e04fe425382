#!/bin/sh
# Starts the wallpaper server's stand-in (stubs/server/wallpaper_server.py) in the background on 127.0.0.1:80 and :443.
# First makes, under stubs/server/run/: the hosts file for the client JVM (-Djdk.net.hosts.file), a certificate for the
# app's three hosts (keytool, with their names as SAN), its PEM copy for the server, and the JKS trust store for the
# client JVM (-Djavax.net.ssl.trustStore, password below). Needs root (ports below 1024), python3, keytool, openssl.
set -e
cd "$(dirname "$0")"
RUN=run
PASS=wallpaper-stub
HOSTS="api.wallpaper.example s2.materials.example s5.wallpaper-feed.example"
mkdir -p $RUN
if [ -f $RUN/server.pid ] && kill -0 "$(cat $RUN/server.pid)" 2>/dev/null; then
    echo "already running, pid $(cat $RUN/server.pid)"
    exit 0
fi
rm -f $RUN/server.pid
echo "127.0.0.1 localhost $HOSTS" > $RUN/hosts
if [ ! -f $RUN/truststore.jks ]; then
    rm -f $RUN/server.p12
    keytool -genkeypair -noprompt -alias wallpaper-stub -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.wallpaper.example" \
        -ext SAN=dns:api.wallpaper.example,dns:s2.materials.example,dns:s5.wallpaper-feed.example \
        -keystore $RUN/server.p12 -storetype PKCS12 -storepass $PASS -keypass $PASS
    keytool -exportcert -rfc -alias wallpaper-stub -keystore $RUN/server.p12 -storepass $PASS -file $RUN/server.crt
    openssl pkcs12 -in $RUN/server.p12 -passin pass:$PASS -nocerts -nodes -out $RUN/server.key
    keytool -importcert -noprompt -alias wallpaper-stub -file $RUN/server.crt \
        -keystore $RUN/truststore.jks -storetype JKS -storepass $PASS
fi
nohup python3 -B wallpaper_server.py > $RUN/server.log 2>&1 < /dev/null &
i=0
while [ ! -f $RUN/server.pid ]; do
    i=$((i + 1))
    if [ $i -gt 100 ] || ! kill -0 $! 2>/dev/null; then
        echo "the server did not start; see $(pwd)/$RUN/server.log" >&2
        cat $RUN/server.log >&2
        exit 1
    fi
    sleep 0.1
done
echo "started, pid $(cat $RUN/server.pid); log $(pwd)/$RUN/server.log"
