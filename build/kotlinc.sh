#!/usr/bin/env bash
# Runs at process-sources (see pom.xml): compiles the staged Kotlin files, with the staged Java files
# as their source path, into target/classes; javac then compiles the Java files against them.
# The compiler is the embeddable one so that the Android Extensions plugin (kotlinx.android.synthetic,
# read from src/main/res) runs with it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ -z "$(find $T/staged-src -name '*.kt' -print -quit)" ]; then exit 0; fi
V=$(ls $T/kotlinc/kotlin-android-extensions-*.jar | sed 's/.*extensions-\(.*\)\.jar/\1/')
CP="$(cat $T/classpath.txt):$T/classes"
exec java -Xmx3g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -Xnullability-annotations=@android.support.annotation:ignore -jvm-target 1.8 -cp "$CP" -d $T/classes \
  -Xplugin=$T/kotlinc/kotlin-android-extensions-$V.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.talvevex.twxq \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -P plugin:org.jetbrains.kotlin.android:defaultCacheImplementation=hashMap \
  $T/staged-src
