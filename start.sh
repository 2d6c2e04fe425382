#!/usr/bin/env bash
# The README's start command: starts the wallpaper server's stand-in (stubs/server), runs the app under Robolectric
# from the manifest's launcher activity and application class through the splash to the home screen with the
# stand-in's catalogues (LaunchToHomeTest), draws that screen with Robolectric's native graphics into home.png, and
# stops the stand-in when done. Run the README's build command (mvn -B test) first.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/start.sh
trap 'bash stubs/server/stop.sh' EXIT
mvn -B -q test -Dtest=LaunchToHomeTest -Drobolectric.graphicsMode=NATIVE -Dhome.png="$PWD/home.png"
echo "The home screen is in $PWD/home.png"
