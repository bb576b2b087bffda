package app.editor.figure;

/**
 * The panel a print preview's canvas parts are made for.
 */
class PrintPanel {
}
