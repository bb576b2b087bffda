package app.editor.figure;

/**
 * The gate used while the feature service reports the feature on.
 */
class EnabledFeatureGate extends FeatureGate {
}
