#!/bin/bash
# Builds the bundle, lays out an Equinox installation under target/launch and starts the program.
# Usage: bash start.sh [--no-run] [diagram file]
set -e
cd "$(dirname "$0")"
ROOT=$(pwd)
NO_RUN=
if [ "$1" = "--no-run" ]; then NO_RUN=1; shift; fi
mvn -q -B package -DskipTests
L=target/launch
P=$L/plugins
T=$L/tools
classes=target/classes

# Keep only OSGi bundles; the framework under the name the launcher looks for.
for j in $P/*.jar; do
	unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | grep -q '^Bundle-SymbolicName' || rm -f "$j"
done
mv -f $P/org.eclipse.osgi-*.jar $P/org.eclipse.osgi_3.22.0.jar 2>/dev/null || true
cp target/app.plugin-*.jar $P/app.plugin_1.0.0.jar

# Batik is not an OSGi bundle on Maven Central: wrap the CSS parts into one bundle.
if [ ! -f $P/org.apache.batik.css_1.17.0.jar ]; then
	cat > $L/batik.bnd <<BND
Bundle-SymbolicName: org.apache.batik.css
Bundle-Version: 1.17.0
-includeresource: @tools/batik-css-1.17.jar, @tools/batik-util-1.17.jar, @tools/batik-i18n-1.17.jar, @tools/batik-constants-1.17.jar, @tools/batik-shared-resources-1.17.jar, @tools/xmlgraphics-commons-2.9.jar, @tools/xml-apis-ext-1.3.04.jar
Export-Package: org.w3c.css.sac.*;version=1.3, org.w3c.dom.*;-split-package:=merge-first, org.apache.batik.*;version=1.17.0;-split-package:=merge-first
Import-Package: *;resolution:=optional
BND
	(cd $L && java -jar tools/biz.aQute.bnd-7.1.0.jar buildx -o plugins/org.apache.batik.css_1.17.0.jar batik.bnd >/dev/null 2>&1)
fi

# Stand-ins for classes the platform or draw2d/GEF must see: fragments of their host bundles.
fragment() { # name host package-dir
	[ -d "$classes/$3" ] || return 0
	mkdir -p $L/frag
	printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: 1.0.0\nFragment-Host: %s\n' "$1" "$2" > $L/frag/$1.mf
	(cd $classes && jar cfm "$ROOT/$P/$1_1.0.0.jar" "$ROOT/$L/frag/$1.mf" "$3")
}
fragment app.fragment.jface org.eclipse.jface org/eclipse/jface
fragment app.fragment.workbench org.eclipse.ui.workbench org/eclipse/ui
fragment app.fragment.draw2d org.eclipse.draw2d org/eclipse/draw2d
fragment app.fragment.gef org.eclipse.gef org/eclipse/gef
fragment app.fragment.swt org.eclipse.swt org/eclipse/swt

# config.ini: every bundle, with the start levels Equinox needs.
rm -rf $L/configuration && mkdir -p $L/configuration
bundles=
for j in $P/*.jar; do
	name=$(basename "$j")
	case "$name" in
		org.eclipse.osgi_*) continue ;;
		org.apache.felix.scr*) flag=@2:start ;;
		org.eclipse.equinox.common*) flag=@2:start ;;
		org.eclipse.equinox.event*) flag=@2:start ;;
		org.eclipse.core.runtime*) flag=@start ;;
		*) flag= ;;
	esac
	bundles="$bundles${bundles:+,}reference:file:$(pwd)/$j$flag"
done
cat > $L/configuration/config.ini <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$(pwd)/$P/org.eclipse.osgi_3.22.0.jar
eclipse.application=app.plugin.application
osgi.instance.area=$(pwd)/$L/workspace
osgi.user.area=$(pwd)/$L/user
osgi.configuration.cascaded=false
org.osgi.framework.bootdelegation=sun.reflect
INI
[ -n "$NO_RUN" ] && exit 0

if [ -z "$DISPLAY" ]; then
	Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &
	XVFB=$!
	trap 'kill $XVFB 2>/dev/null' EXIT
	export DISPLAY=:99
	sleep 1
fi
ARGS=()
for a in "$@"; do [ -e "$a" ] && a=$(realpath "$a"); ARGS+=("$a"); done
cd $L
# Each start opens its own document: no editor tabs restored from the last run's saved workbench.
rm -rf workspace/.metadata/.plugins/org.eclipse.e4.workbench
java -jar tools/org.eclipse.equinox.launcher-1.6.900.jar -configuration configuration -clean -consoleLog -nosplash "${ARGS[@]}"
