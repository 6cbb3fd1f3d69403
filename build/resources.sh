#!/usr/bin/env bash
# Fetches the AARs of build/aars.txt into target/classes, compiles all resources with Debian's aapt
# into target/resources.apk with R.java's ids, and writes the library R classes and Robolectric's
# resource config.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/res $t/gen
mkdir -p $t/aar $t/res $t/gen $t/classes/com/android/tools

# AndroidX POMs often leave the aar type off: each AAR is asked for by type, aars.txt lists them all.
{
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    while IFS=: read -r group artifact version; do
        echo "<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < build/aars.txt
    echo '</dependencies></project>'
} > $t/aars.xml
mvn -q -B -f $t/aars.xml org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DoutputDirectory="$PWD/$t/aars"

packages=()
res=()
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # Debian's aapt knows neither <id name=.../> in values nor android:lStar.
        find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
        res+=(-S "$dir/res")
    fi
done

# Pin R.java's ids; aapt wants attr as type 1, so arrays go to type 2 until SwapTypes.
cp -r src/main/res $t/res/app
awk '
    /static final class/ { type = $5 }
    /public static int/ {
        name = $4; id = $6; sub(/;/, "", id)
        if (type == "style") gsub(/_/, ".", name)
        if (type == "array") sub(/^0x7f01/, "0x7f02", id)
        printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, id
    }
    BEGIN { print "<resources>" } END { print "</resources>" }
' src/main/java/com/teldevel/chromaticharptabs/R.java > $t/res/app/values/public.xml

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.teldevel.chromaticharptabs | paste -sd:)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S $t/res/app "${res[@]}" -F $t/resources.apk -J $t/gen --extra-packages "$extra"
java build/SwapTypes.java $t/resources.apk

# Debian's aapt writes every package's R to gen/R.java: swap it and copy it to each library.
sed -i -E 's/0x7f01([0-9a-f]{4})/0x7fXX\1/g; s/0x7f02/0x7f01/g; s/0x7fXX/0x7f02/g' $t/gen/R.java
for package in ${extra//:/ }; do
    mkdir -p "$t/gen/${package//.//}"
    sed "s/^package .*;/package $package;/" $t/gen/R.java > "$t/gen/${package//.//}/R.java"
done
rm $t/gen/R.java
find $t/gen -name R.java > $t/gen/sources.txt
javac -nowarn -d $t/classes @$t/gen/sources.txt

cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.teldevel.chromaticharptabs
PROPS
