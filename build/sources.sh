#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): puts the AARs' classes on the class path, and makes R and
# the resource APK with Debian's aapt over src/main/res and every AAR's res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/generated-sources/r" "$T/res-aars" "$T/test-classes/com/android/tools"
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
packages=()
res_dirs=()
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || true
  # Kotlin finds an AAR's top-level functions (lifecycleScope, bundleOf, ...) through its module file
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || true; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    rm -rf "$T/res-aars/$name"; cp -r "$aar/res" "$T/res-aars/$name"
    # aapt v1 rejects <id name="x"/> in values files
    find "$T/res-aars/$name" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$T/res-aars/$name")
  fi
done

# AARs that only the tests use (androidx.test, through Robolectric): their classes go to the test class path
for f in "$T"/aar-test-files/*.aar; do
  [ -f "$T/aar-files/$(basename "$f")" ] && continue
  mkdir -p "$T/aar-test"; unzip -qo "$f" classes.jar -d "$T/aar-test/$(basename "$f" .aar)" 2>/dev/null || continue
  unzip -qo "$T/aar-test/$(basename "$f" .aar)/classes.jar" -x 'META-INF/*' -d "$T/test-classes" 2>/dev/null || true
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^cll.cellcleaner.app$' | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"

# The native library stand-in (stubs/native) for System.loadLibrary("nativedtlibrary"), built for
# this machine; surefire's argLine puts target/native on java.library.path.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(ls -d /usr/lib/jvm/*/include/jni.h | head -1)")/..
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$T/native/libnativedtlibrary.so" stubs/native/nativedtlibrary.c

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_custom_package=cll.cellcleaner.app
PROPS
