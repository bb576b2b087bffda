/*
 * Gives a capo figure's layout constraint access to its capo property source.
 */
package app.chart.ui.layout;

import app.core.model.CapoPropertySource;

/**
 * The layout constraint of a capo figure within its fretboard: the capo's place.
 */
public interface CreationPolicy {

	CapoPropertySource getModel();
}
