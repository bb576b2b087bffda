package app.editor.directedit;

import app.editor.config.FeatureFlags;

import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Parent class of the cell editor locators. Its main purpose is to perform 
 * subclass selection by platform and to provide an identity operator to 
 * implement minimal versions of the locators.<p>
 * 
 * The class has also service methods needed to arrange editor bounds.
 */
abstract class LocatorBase implements CellEditorLocator {

	/**
	 * Template method which creates the Locator object appropriate for the 
	 * platform.
	 */
	final Locator2 selectLocator() {
		Locator2 result = null;
		switch (FeatureFlags.getPlatform()) {
		case WIN32:
			if (FeatureFlags.osVersion >= 6)
				result = createDefaultLocator();
			else
				result = createLegacyLocator();
			break;
		case COCOA:
			result = createCocoaLocator();
			break;
		default:
			result = new IdentityLocator(this);
			break;
		}	
		return result;
	}
	
	/**
	 * conversion utility, copies the draw2d Rectangle to the 
	 * Rectangle type used by SWT
	 */
	final Rectangle toSwtRectangle(org.eclipse.draw2d.geometry.Rectangle rect) {
		return new Rectangle(rect.x, rect.y, rect.width, rect.height);
	}

	// Locator that leaves the bounds unchanged
	private static class IdentityLocator implements Locator2 {
		
		// enclosing locator
		@SuppressWarnings("unused")
		final LocatorBase owner;
		
		private IdentityLocator(LocatorBase owner) {
			this.owner = owner;
		}

		public org.eclipse.draw2d.geometry.Rectangle locate(
				org.eclipse.draw2d.geometry.Rectangle targetRect) {
			return targetRect;
		}

	} // end of IdentityLocator subclass

	/**
	 * Factory methods for the platform specific locators, called by
	 * selectLocator.
	 */
	protected abstract Locator2 createCocoaLocator();
	protected abstract Locator2 createLegacyLocator();
	protected abstract Locator2 createDefaultLocator();

} // end of locator class
