package app.ui.label.text;

import app.chart.label.ShapeFigure;
import app.chart.label.TextFigure;
import app.editor.commands.ContentChildPolicy;
import app.model.ConnectionRouter2;

/**
 * A text painter that displays text composed from
 * the parts of the host model's router.
 */
public class CompositeTextPainter extends FlagGatedTextPainter {
	
	/**
	 * Returns the composite text of the specified text figure.
	 * <p>
	 * The primary part is always appended; the secondary part
	 * only if it exists and the model shows it.
	 *
	 * @param host the figure whose text is being retrieved
	 * @return the composite text, empty if the model has no router
	 */
	public String getCompositeText(TextFigure host) {
		StringBuilder builder = new StringBuilder();
		int status = AbstractTextPainter.getStatus();

		ConnectionRouter2 note = host.host.getConnectionRouter();

		// Append individual text segments if they are non-null
		if (note != null) {
			// A router is assumed to always have a primary part. A null primary throws
			// NullPointerException here.
			builder.append(note.getPrimary().getName());
			// The secondary symbol is appended straight after the primary name, with no separator
			// between them.
			if (note.getSecondary() != null && host.host.isSecondaryShown()) {
				builder.append(note.getSecondary().getSymbol());
			}
		}
		
		String text = builder.toString();
		if (!ContentChildPolicy.isActive()) {
			status++;
			AbstractTextPainter.setStatus(status);
		}
		return text;
	}
	
	@Override
	public String getText(ShapeFigure host) {
		return getCompositeText((TextFigure) host);
	}


}
