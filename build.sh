set -e
npm install
mvn -q dependency:copy-dependencies
cap=node_modules/@capacitor/android/capacitor/src/main
cd target/dependency
for a in *.aar; do unzip -qo $a -d ${a%.aar}; unzip -qo ${a%.aar}/classes.jar -d ../classes; done
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' */res/values/values.xml
cd ../..; mkdir -p target/r
res=$(for d in target/dependency/*/res; do echo -S $d; done)
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/dependency/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -A $cap/assets \
  -S $cap/res $res -I target/dependency/android-all-*.jar -F target/res.apk -J target/r \
  --custom-package com.getcapacitor.android --extra-packages $pkgs
javac -d target/classes -cp "target/classes:target/dependency/*" $(find target/r $cap/java -name '*.java')
mvn -B -ntp test
