/*
 * Keeps the running plug-in instance in a static field, set after the framework start and cleared
 * before stop. getDefault is null outside that span, so getPluginId would then throw
 * NullPointerException.
 */
package app.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class: controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	public static Activator getDefault() {
		return plugin;
	}

	public static String getPluginId() {
		return plugin.getBundle().getSymbolicName();
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
