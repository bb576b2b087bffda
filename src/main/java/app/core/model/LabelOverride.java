/*
 * NONE means no override; BoxModel stores a null override as NONE.
 */
package app.core.model;

/**
 * What a single capo or note marker label shows instead of the fretboard's label setting.
 */
public enum LabelOverride {
	NONE, NOTE, INTERVAL, FINGERING, CUSTOM
}
