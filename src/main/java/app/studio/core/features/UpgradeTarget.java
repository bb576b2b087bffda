/*
 * Names the editions an upgrade dialog can point to; only one exists.
 */
package app.studio.core.features;

/**
 * The edition an upgrade dialog asks for.
 */
public enum UpgradeTarget {
	upgradeToPro
}
