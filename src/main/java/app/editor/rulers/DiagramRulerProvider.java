/*
 * Adapts a RulerModel to GEF's ruler provider. Queries and commands go straight to the model,
 * while two property listeners forward model changes to the registered ruler change listeners.
 * rulerListener watches the ruler for added or removed guides and for unit changes. It attaches
 * guideListener to each added guide and detaches it from each removed one, so guide moves and
 * attachment changes are forwarded too. The constructor hooks up both listeners, which covers
 * guides that already exist.
 */
package app.editor.rulers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.rulers.RulerChangeListener;
import org.eclipse.gef.rulers.RulerProvider;

import app.editor.commands.MoveGuideCommand;
import app.model.GuideModel;
import app.model.RulerModel;

/**
 * Shows a ruler of the document in the editor's ruler: its unit and its guides, kept up to date.
 */
public class DiagramRulerProvider extends RulerProvider {

	private final RulerModel ruler;

	private final PropertyChangeListener rulerListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if (RulerModel.CHILDREN.equals(event.getPropertyName())) {
				// An added guide arrives as the new value and a removed guide as the old value.
				// Which one is set tells the two cases apart.
				GuideModel guide = (GuideModel) (event.getNewValue() != null ? event.getNewValue() : event.getOldValue());
				// Added guides start being watched and removed ones stop, so a removed guide no
				// longer reports moves.
				if (event.getNewValue() != null)
					guide.addPropertyChangeListener(guideListener);
				else
					guide.removePropertyChangeListener(guideListener);
				// listeners is the inherited list. Every RulerChangeListener hears about the
				// guide, whether it was added or removed.
				for (Object listener : listeners)
					((RulerChangeListener) listener).notifyGuideReparented(guide);
			} else if (RulerModel.UNIT.equals(event.getPropertyName())) {
				// Reports the unit read back from the ruler model, not the value carried by the
				// event.
				for (Object listener : listeners)
					((RulerChangeListener) listener).notifyUnitsChanged(ruler.getUnit());
			}
		}
	};

	private final PropertyChangeListener guideListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			for (Object listener : listeners) {
				// A children change on a guide means a part was attached or detached; any other
				// guide property is reported as a move.
				if (GuideModel.CHILDREN.equals(event.getPropertyName()))
					((RulerChangeListener) listener).notifyPartAttachmentChanged(
							event.getNewValue() != null ? event.getNewValue() : event.getOldValue(), event.getSource());
				else
					((RulerChangeListener) listener).notifyGuideMoved(event.getSource());
			}
		}
	};

	public DiagramRulerProvider(RulerModel ruler) {
		this.ruler = ruler;
		ruler.addPropertyChangeListener(rulerListener);
		// Existing guides get guideListener here, since rulerListener only sees guides added
		// later.
		for (Object guide : ruler.getGuides())
			((GuideModel) guide).addPropertyChangeListener(guideListener);
	}

	@Override
	public Object getRuler() {
		return ruler;
	}

	@Override
	public int getUnit() {
		return ruler.getUnit();
	}

	@Override
	public void setUnit(int newUnit) {
		ruler.setUnit(newUnit);
	}

	@Override
	public List getGuides() {
		return ruler.getGuides();
	}

	@Override
	public int getGuidePosition(Object guide) {
		return ((GuideModel) guide).getPosition();
	}

	@Override
	public int[] getGuidePositions() {
		// Positions follow the order of getGuides: guides at 10 and 40 give [10, 40].
		List guides = getGuides();
		int[] positions = new int[guides.size()];
		for (int i = 0; i < positions.length; i++)
			positions[i] = ((GuideModel) guides.get(i)).getPosition();
		return positions;
	}

	@Override
	public List getAttachedModelObjects(Object guide) {
		return ((GuideModel) guide).getAttachedParts();
	}

	@Override
	public Command getMoveGuideCommand(Object guide, int positionDelta) {
		// Wraps the guide and the signed offset in a MoveGuideCommand.
		return new MoveGuideCommand((GuideModel) guide, positionDelta);
	}
}
