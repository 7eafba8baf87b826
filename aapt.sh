#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) from ${project.basedir}, after
# maven-dependency-plugin copied every resolved AAR to target/aars/<groupId>.<artifactId>-<version>.aar
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (Maven puts no AAR on a class path)
#  2. aapt: R.java for com.taldeto and for every library package that has resources
#     (target/generated-sources/r) and the resource apk Robolectric reads (target/resources.ap_,
#     with src/main/assets inside: Robolectric 4.18.1 reads assets from that apk too)
#  3. target/test-classes/com/android/tools/test_config.properties pointing Robolectric at them
set -euo pipefail
T=$PWD/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1
fi
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(); resx=(); pkgs=()
for f in "$T"/aars/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # AndroidX AARs (brought by com.hbb20:ccp) go after all others: where android.support and
    # AndroidX both define a resource (abc_* layouts naming their own ContentFrameLayout etc.),
    # the support 28 one must win, because the app's activities are support AppCompatActivity.
    case ${d##*/} in
      androidx.*) resx+=(-S "$d/res") ;;
      *) res+=(-S "$d/res") ;;
    esac
    pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
res+=("${resx[@]}")
# AAR assets too (io.michaelrocks:libphonenumber-android keeps its metadata there), after the app's
aarassets=()
for a in "$T"/aars/*/assets; do
  if [ -n "$(ls -A "$a" 2>/dev/null)" ]; then aarassets+=(-A "$a"); fi
done
# aapt (v1) rejects an <attr> with enum/flag values that is defined in two -S directories, even
# when both definitions agree ("Attribute "x" already defined with incompatible format"). This
# happens as soon as android.support and AndroidX AARs (e.g. via com.hbb20:ccp) are linked together.
# Gradle's resource merger would keep one definition; do the same here: keep the definition with
# the most values (the app's own, if it has one) and reduce every other one to a plain reference
# (<attr name="x"/> inside a declare-styleable, dropped at top level). Only the unzipped AAR copies
# under target/aars are edited.
python3 - src/main/res "${res[@]}" <<'PY'
import glob, re, sys
dirs = [a for a in sys.argv[1:] if a != "-S"]
ATTR = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>(.*?)</attr>)', re.S)
CHILD = re.compile(r'<(?:enum|flag)\b')
defs = {}   # name -> [(dir index, file, child count)]
files = {}
for i, d in enumerate(dirs):
    for f in sorted(glob.glob(d + "/values*/*.xml")):
        text = open(f, encoding="utf-8").read()
        files[f] = text
        for m in ATTR.finditer(text):
            n = len(CHILD.findall(m.group(2) or ""))
            if n:
                defs.setdefault(m.group(1), []).append((i, f, n))
strip = {}  # file -> names to strip there
for name, ds in defs.items():
    if len(ds) < 2:
        continue
    keep = ds[0] if ds[0][0] == 0 else max(ds, key=lambda x: (x[2], -x[0]))
    for x in ds:
        if x is not keep:
            strip.setdefault(x[1], set()).add(name)
for f, names in strip.items():
    if f.startswith(dirs[0] + "/"):
        sys.exit("aapt.sh: app res redefines an enum/flag attr: %s in %s" % (sorted(names), f))
    text = files[f]
    def repl(m):
        if m.group(1) not in names or not CHILD.search(m.group(2) or ""):
            return m.group(0)
        before = text[:m.start()]
        inside = before.rfind("<declare-styleable") > before.rfind("</declare-styleable>")
        return '<attr name="%s"/>' % m.group(1) if inside else ""
    open(f, "w", encoding="utf-8").write(ATTR.sub(repl, text))
    print("aapt.sh: %s: kept one definition of %d attr(s) elsewhere" % (f.split("/aars/")[-1], len(names)))
PY
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
assets+=("${aarassets[@]}")
# The first -S wins on duplicates: the app's own res/ first.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.taldeto
PROPS
