#!/bin/bash
# Compile src/main/res (directory given as $1) + the res/ of every unpacked AAR with Debian's aapt (package: aapt;
# the -I framework comes from package android-framework-res).
# Writes target/generated-sources/r/**/R.java and target/resources.ap_
set -euo pipefail
MAIN=$1; OUT=$2; FRAMEWORK=$3
AAR="$OUT/aar"
res_args=(-S "$MAIN/res")
pkgs=()
for d in "$AAR"/*/; do
  # androidx.* (pulled in by Firebase) repeat the support library's resources in other formats;
  # their R classes still come from --extra-packages
  case "$(basename "$d")" in androidx.*) ;; *) [ -d "$d/res" ] && res_args+=(-S "${d%/}/res") ;; esac
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# R classes of the app's own library modules, and of the ad library, that the code reads
pkgs+=(free.music.offline.business online.melviza.music.player.uikit com.mopub.mobileads)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$OUT/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay --no-crunch
     -M "$MAIN/AndroidManifest.xml"
     -I "$FRAMEWORK"
     "${res_args[@]}"
     -A "$MAIN/assets"
     -J "$OUT/generated-sources/r"
     -F "$OUT/resources.ap_"
     --extra-packages "$extra")
echo "[aapt] ${#res_args[@]} resource arguments"
"${cmd[@]}"
