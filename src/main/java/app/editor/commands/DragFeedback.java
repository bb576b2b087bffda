/*
 * Lets a paste briefly show source feedback on its elements, reaching the paste's source, drop
 * target and selected part through PasteCommand's static accessors. Callers first pass each
 * element to addElement, which adds elements that have no place to the model and records their
 * edit parts. Then showFeedback shows the feedback and starts a timer. When the timer fires, the
 * feedback is erased and the temporarily added elements are removed.
 */
package app.editor.commands;

import app.editor.connection.AutoexposeSource;
import app.editor.policy.FeedbackState;
import app.editor.policy.util.RequestExtendedData;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;
import app.model.ModelElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.widgets.Display;

/**
 * Shows source feedback for pasted elements for a short time.
 *
 */
class DragFeedback
{

	/**
	 * Milliseconds the feedback stays visible.
	 */
	private static final int feedbackDelay = 2000;

	/**
	 * The request whose source feedback the edit parts show.
	 */
	private ChangeBoundsRequest request;

	/**
	 * Elements added only to show feedback; they are removed again when the delay is over.
	 */
	private List addedElements;

	/**
	 * Edit parts showing feedback.
	 */
	private List editParts;

	final PasteCommand owner;

	private DragFeedback(PasteCommand owner)
	{
		this.owner = owner;
		request = new ChangeBoundsRequest(requestType);
		addedElements = new ArrayList();
		editParts = new ArrayList();
	}

	/**
	 * The second argument is never read; this only delegates to the private constructor.
	 */
	DragFeedback(PasteCommand owner, DragFeedback unused)
	{
		this(owner);
	}

	public ChangeBoundsRequest getRequest()
	{
		return request;
	}

	public void addElement(AutoexposeSource part, ChildModel child, ElementModel place, ElementModel resolvedPlace)
	{
		// A null place means the child is not in the model yet, so it is flagged as feedback and
		// added to the source part at resolvedPlace and to the drop target. It is also remembered
		// so that the timer removes it again.
		if (place == null)
		{
			addedElements.add(child);
			child.setFeedback(true);

			PasteCommand.sourceOf(owner, part).addChild(child, resolvedPlace);
			PasteCommand.targetOf(owner).addElement((ModelElement) child);
		}
		EditPart editPart = (EditPart) PasteCommand.selectedPartOf(owner).getViewer()
			.getEditPartRegistry()
			.get(child);
		editParts.add(editPart);

		// One map per request, created on first use, holds the feedback state for every edit part.
		// A new edit part takes the state stored under part, or INVALID when none is stored.
		Map<EditPart, FeedbackState> feedbacks = (Map) RequestExtendedData.computeIfAbsent(request, (key) -> new HashMap());

		feedbacks.put(editPart, feedbacks.getOrDefault(part, FeedbackState.INVALID));
	}

	public void showFeedback()
	{
		// The root figure is validated first, so figures are laid out before feedback is drawn on
		// them.
		PasteCommand.selectedPartOf(owner).getRootFigure().validate();
		editParts.forEach(it -> {
			((EditPart) it).showSourceFeedback(request);
		});

		ContainerModel2 dropTarget = PasteCommand.targetOf(owner);

		// The drop target was read before scheduling, so removal uses the container from this
		// call. The task runs on the display thread after feedbackDelay milliseconds.
		Display.getDefault().timerExec(feedbackDelay, () -> {
			editParts.forEach(it -> {
				((EditPart) it).eraseSourceFeedback(request);
			});

			addedElements.forEach(it -> {
				dropTarget.removeChild((ChildModel) it);
			});

		});
	}

	/**
	 * Built once at class load by XOR-ing each character with 84 XOR a key chosen by index modulo
	 * 7. The loop alternates a bound check with one character step, and the result is interned.
	 */
	private static final String requestType;
	static
	{
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// the length is checked before each character is decoded
		boolean checkLength = true;
		String decoded;
		while (true)
		{
			if (!checkLength)
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 106;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 27;
					break;
				}
				chars[index] = (char) (chars[index] ^ (84 ^ mask));
				index++;
				checkLength = true;
				continue;
			}
			if (length <= index)
			{
				decoded = new String(chars).intern();
				break;
			}
			checkLength = false;
		}
		requestType = decoded;
	}
}
