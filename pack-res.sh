#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt so that every resource keeps the id that the checked-in
# R.java gives it, and points Robolectric at the packed resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
R_JAVA=src/main/java/com/velnovik/zelin/app/R.java
T=target

# "type name value" for each int constant of an R.java
r_values() {
	awk '{
		if (match($0, /class [a-z]+/)) type = substr($0, RSTART + 6, RLENGTH - 6)
		line = $0
		while (match(line, /int +[A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/)) {
			s = substr(line, RSTART + 4, RLENGTH - 4); gsub(/ /, "", s); split(s, kv, "=")
			print type, kv[1], kv[2]
			line = substr(line, RSTART + RLENGTH)
		}
	}' "$1"
}

# 1. which names res defines
rm -rf "$T/aapt-probe" "$T/res-pinned"
mkdir -p "$T/aapt-probe" "$T/res-config/com/android/tools"
aapt package -f -m -J "$T/aapt-probe" -M "$MANIFEST" -S src/main/res -I "$FW"

# 2. a copy of res with each of those names pinned to its R.java id
cp -r src/main/res "$T/res-pinned"
r_values "$R_JAVA" > "$T/r-java.txt"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	r_values "$(find "$T/aapt-probe" -name R.java)" | while read -r type name _; do
		id=$(awk -v t="$type" -v n="$name" '$1 == t && $2 == n { print $3 }' "$T/r-java.txt")
		[ -n "$id" ] || { echo "pack-res: $type/$name is not in R.java" >&2; exit 1; }
		[ "$type" = id ] && echo "  <item type=\"id\" name=\"$name\"/>"
		echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
	done
	echo '</resources>'
} > "$T/res-pinned/values/public.xml"

# 3. the packed resources and Robolectric's pointer to them
aapt package -f -M "$MANIFEST" -S "$T/res-pinned" -I "$FW" -F "$T/resources.ap_"
cat > "$T/res-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=com.velnovik.zelin.app
EOF

# 4. androidx.test:monitor comes as an .aar: its classes.jar goes on the test classpath
(cd "$T/aar" 2>/dev/null && [ -f monitor-1.8.0.aar ] && jar xf monitor-1.8.0.aar classes.jar) || true
