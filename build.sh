# Builds the app and runs its test under Robolectric
set -e
B=build
mkdir -p $B
npm i --no-save @capacitor/android@6.2.1
C=node_modules/@capacitor/android/capacitor/src/main
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -types jar aar bundle -cachepath $B/p
aapt2 compile --dir $C/res -o $B/c.zip
R="-R $B/c.zip" J=$B/c:src/test/resources
for f in $(tr : ' ' <$B/p); do
  case $f in *.aar)
    d=$B/${f##*/}; unzip -qo $f -d $d; f=$d/classes.jar
    P=$P:$(grep -o 'package="[^"]*' $d/A*|cut -c10-)
    [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip";;
  *-all-*) I=$f
  esac
  J=$J:$f
done
aapt2 link -o $B/app.apk -I $I --manifest src/main/AndroidManifest.xml $R --auto-add-overlay -A src/main/assets -A $C/assets --java $B/g --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d $B/c -cp $J $(find $C/java $B/g src -name *.java)
java -cp $J org.junit.runner.JUnitCore com.solledor.app.MainActivityTest
