# Unpacks the AARs' classes, which Maven leaves off the class path, then makes R and the resources apk.
set -e
cd target
mkdir -p aar r classes test-classes
res="" pkgs="" n=0
for a in $(tr ':' ' ' < test-aars); do
  n=$((n + 1)) d=aar/$n
  unzip -qo "$a" -d "$d"
  out=test-classes
  if grep -q "$a" main-aars; then
    out=classes
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d $out; fi
  done
done
aapt package -f -m --auto-add-overlay -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F resources.apk \
  --extra-packages "${pkgs#:}"
javac -nowarn -d classes $(find r -name R.java)
