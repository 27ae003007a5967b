#!/usr/bin/env bash
# android-prep.sh [localRepository]: the Android steps of the build, run by ../pom.xml (validate phase)
# before Maven builds this module. Needs mvn, unzip, zip, aapt and android-framework-res (Debian).
# deps (redone only when pom.xml or this script changed):
#  1. resolve the dependencies of profile "declared" like Gradle: the highest version of each wins,
#     unless pom.xml declares or manages it (dependencyManagement entries added to a copy of
#     pom.xml until the graph is stable);
#  2. an artifact whose POM says <packaging>aar</packaging> is downloaded and unpacked in target/aar/x/,
#     and its classes.jar (+ libs/*.jar) goes beside it in the local repository as the .jar, so
#     POMs that name an AAR without <type>aar</type> resolve too;
#  3. the flattened graph is written to the local repository as local.aar:<artifactId>-main|-test:1,
#     POMs listing every artifact (AARs as their jar) without transitives; pom.xml depends on them;
#  4. the AARs' res/ is made readable by Debian's aapt (aapt1, framework of API 29).
# res (every build): aapt makes the app's R.java and target/resources.ap_ from the resources of the
#  app and of all AARs; each AAR package gets an R whose nested classes extend the app's R classes;
#  Robolectric finds manifest and resources through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
repo=${1:-$HOME/.m2/repository}
fw=/usr/share/android-framework-res/framework-res.apk
out=target/aar gen=target/generated-sources/r
mvn=(mvn -B -q -Dmaven.repo.local="$repo")
dep=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
aid=$(sed -n 's:^  <artifactId>\(.*\)</artifactId>.*:\1:p' pom.xml | head -1)
man=../src/main/AndroidManifest.xml
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $man | head -1)
path() { echo "$repo/${1//.//}/$2/$3/$2-$3"; }
xml() { # "g a type classifier version [scope]" lines -> <dependency> elements (+ no transitives if $1)
  awk -v x="$1" '{ printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type>%s%s</dependency>\n",
    $1, $2, $5, $3, ($4 == "-" ? "" : "<classifier>" $4 "</classifier>"),
    (x ? "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>" : "") }'
}
pom() { echo "<project><modelVersion>4.0.0</modelVersion><groupId>local.aar</groupId><artifactId>$1</artifactId><version>1</version><packaging>pom</packaging><dependencies>"; cat; echo "</dependencies></project>"; }

if [ ! -f $out/.done ] || [ pom.xml -nt $out/.done ] || [ "$(basename "$0")" -nt $out/.done ]; then
  rm -rf $out && mkdir -p $out/x && : > $out/managed.txt
  sed -e '/<!-- aar-classpath/,/<!-- \/aar-classpath -->/d' \
      -e 's#</parent>#<relativePath>../../../pom.xml</relativePath></parent>#' \
      -e '/<dependencyManagement>/,/<dependencies>/s#<dependencies>#<dependencies><!--managed-->#' pom.xml > $out/template.xml
  # 1.
  for pass in $(seq 20); do
    xml "" < $out/managed.txt > $out/managed.xml
    awk -v m="$(tr -d '\n' < $out/managed.xml)" '{ sub(/<!--managed-->/, m); print }' $out/template.xml > $out/collect-pom.xml
    if "${mvn[@]}" -f $out/collect-pom.xml -Pdeclared $dep:tree -Dverbose -DoutputFile=tree.txt > $out/tree.log 2>&1; then
      # every occurrence: "g a type classifier version scope won(0|1|2 = pinned: direct or managed)"
      sed '1d' $out/tree.txt | awk '{ p = match($0, /[a-zA-Z(]/); $0 = substr($0, p); w = $0 !~ /^\(/; if (w && (p == 4 || /version managed from/)) w = 2
        s = $1; gsub(/[()]/, "", s); n = split(s, f, ":")
        if (n == 6) print f[1], f[2], f[3], f[4], f[5], f[6], w; else print f[1], f[2], f[3], "-", f[4], f[5], w }' > $out/occ.txt
      # winners below a higher version elsewhere in the graph, unless pinned
      sort -k1,1 -k2,2 -k4,4 -k5,5V $out/occ.txt | awk '{ k = $1 " " $2 " " $4; max[k] = $5 } $7 == 1 { won[$1 " " $2 " " $3 " " $4] = $5 }
        END { for (t in won) { split(t, f, " "); k = f[1] " " f[2] " " f[4]; if (won[t] != max[k]) print t, max[k] } }' > $out/raise.txt
    elif grep -q 'Could not resolve version conflict among' $out/tree.log; then
      # exact ranges that disagree, e.g. [2.8.3] and [2.8.7]: manage that artifact at the highest
      sed -n 's/.*conflict among \[\(.*\)\] -> \[Help.*/\1/p' $out/tree.log | head -1 | sed 's/, /\n/g' |
        sed 's/.* -> //; s/\[\([^],)]*\)[^]]*[])]/\1/' | awk -F: '{ print $1, $2, $3, "-", $4 }' |
        sort -k1,3 -k5,5V | awk '{ k = $1 " " $2 " " $3; last[k] = $0 } END { for (k in last) print last[k] }' > $out/raise.txt
    else cat $out/tree.log >&2; exit 1; fi
    [ -s $out/raise.txt ] || break
    [ $pass -lt 20 ] || { echo "android-prep: versions did not settle" >&2; exit 1; }
    cat $out/raise.txt $out/managed.txt | awk '!seen[$1 " " $2 " " $3 " " $4]++' > $out/m.tmp && mv $out/m.tmp $out/managed.txt
  done
  # 2. the winners: "g a type classifier version main|test", the type of an AAR becoming aar
  awk '$6 != "provided" && $6 != "system" { k = $1 " " $2 " " $3 " " $4; if ($7) v[k] = $5; if ($6 != "test") main[k] = 1 }
       END { for (k in v) print k, v[k], (k in main) ? "main" : "test" }' $out/occ.txt | sort |
    while read -r g a t c v s; do
      if grep -q '<packaging>aar</packaging>' "$(path $g $a $v).pom" 2>/dev/null; then t=aar; fi
      echo "$g $a $t $c $v $s"
    done | awk '{ k = $1 " " $2 " " $3 " " $4 " " $5; if (!(k in s) || $6 == "main") s[k] = $6 } END { for (k in s) print k, s[k] }' |
    sort | awk '!seen[$1 " " $2 " " $4]++' > $out/nodes.txt
  awk '$3 == "aar"' $out/nodes.txt | xml x | pom fetch > $out/fetch-pom.xml
  "${mvn[@]}" -f $out/fetch-pom.xml $dep:resolve
  awk '$3 == "aar" { print $1, $2, $5 }' $out/nodes.txt | while read -r g a v; do
    d=$out/x/${g}__$a p=$(path $g $a $v)
    unzip -q -o "$p.aar" -d $d
    jars=$(ls $d/classes.jar $d/libs/*.jar 2>/dev/null || true)
    if [ "$(echo $jars | wc -w)" = 1 ]; then cp $jars "$p.jar"
    else mkdir -p $d/merged/META-INF && echo "$g:$a:$v" > $d/merged/META-INF/aar-origin.txt
         for j in $jars; do unzip -q -o $j -d $d/merged; done
         rm -f "$p.jar" && (cd $d/merged && zip -q -r -X "$p.jar" .); fi
  done
  # 3.
  for s in main test; do
    mkdir -p "$repo/local/aar/$aid-$s/1"
    awk -v s=$s '$6 == s { print $1, $2, ($3 == "aar" ? "jar" : $3), $4, $5 }' $out/nodes.txt | xml x | pom $aid-$s > "$repo/local/aar/$aid-$s/1/$aid-$s-1.pom"
  done
  # 4. aapt2-only syntax -> aapt1: <id name=".."/>, format= on android: attrs, forward "@id/" references,
  #    android: attrs newer than API 29 (kept as a local attr android_X so the R field names stay)
  aapt dump resources $fw | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > $out/android-attrs.txt
  values=$(ls -d $out/x/*/res/values* 2>/dev/null || true)
  [ -z "$values" ] || find $values -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find $out/x -path '*/res/*' -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  for a in $(grep -rhoE '<attr name="android:[A-Za-z0-9_]+"' $out/x/*/res 2>/dev/null | sed 's/.*android://; s/"//' | sort -u | comm -23 - $out/android-attrs.txt); do
    grep -rlE "<attr name=\"android:$a\"" $out/x/*/res | xargs sed -i -E "s#<attr name=\"android:$a\"[^>]*/>#<attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#"
  done
  # resources for API 30 and above name framework resources that API 29's framework lacks
  find $out/x -path '*/res/*' -maxdepth 3 -type d -regex '.*-v3[0-9][^/]*' -exec rm -rf {} +
  # a <dimen> given in percent (aapt2 only) becomes the same fraction as a float dimen
  grep -rlE '<dimen name="[^"]+">[0-9.]+%</dimen>' $out/x/*/res/values* 2>/dev/null | xargs -r perl -pi -e \
    's#<dimen name="([^"]+)">([0-9.]+)%</dimen>#"<item name=\"$1\" type=\"dimen\" format=\"float\">".($2/100)."</item>"#ge'
  # <macro> (aapt2 only): each @macro/X reference becomes the macro's value, then the macros go
  python3 - $out/x <<'PY'
import os, re, sys
for lib in os.listdir(sys.argv[1]):
    res = os.path.join(sys.argv[1], lib, 'res')
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    macros = {}
    for f in files:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()))
    if not macros:
        continue
    for f in files:
        s = open(f).read()
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        for _ in range(3):
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        if t != s:
            open(f, 'w').write(t)
PY
  touch $out/.done
  echo "android-prep: $(wc -l < $out/nodes.txt) artifacts ($(grep -c ' aar ' $out/nodes.txt) AARs), $(wc -l < $out/managed.txt) versions raised"
fi

# sources (every build): target/sources holds a link to each file of ../src/main/java that
#  ../LEFT_OUT.txt does not name, and to each file of ../stubs/main/java (outside code's stand-ins).
rm -rf target/sources && mkdir -p target/sources
top=$(cd .. && pwd)
sed 's/#.*//; s/[[:space:]]*$//' ../LEFT_OUT.txt | { grep -v '^$' || true; } | sort -u > target/left-out.txt
(cd .. && find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) | sort | comm -23 - app/target/left-out.txt) |
  while read -r f; do d=target/sources/$(dirname "${f#src/main/java/}"); mkdir -p "$d"; ln -s "$top/$f" "$d/"; done
if [ -d ../stubs/main/java ]; then
  (cd ../stubs/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \)) |
    while read -r f; do d=target/sources/$(dirname "$f"); mkdir -p "$d"; ln -s "$top/stubs/main/java/${f#./}" "$d/"; done
fi

# res
rm -rf $gen && mkdir -p $gen target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $man -S ../src/main/res \
  $(for d in $out/x/*/res; do [ -d "$d" ] && echo "-S $d"; done) -I $fw -J $gen -F target/resources.ap_
R=$gen/${app//.//}/R.java
sed -i 's/public static final class /public static class /' $R
types=$(sed -n 's/.*public static class \([a-z_]*\).*/\1/p' $R)
# the SDK's own R package (com.netflix.nfgsdk) is made the same way as a library's
for p in $( { echo com.netflix.nfgsdk; sed -n 's/.*package="\([^"]*\)".*/\1/p' $out/x/*/AndroidManifest.xml; } | sort -u | grep -vx "$app"); do
  mkdir -p $gen/${p//.//}
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app.R.$t {}"; done; echo "}"; } > $gen/${p//.//}/R.java
done
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=$app
EOF
