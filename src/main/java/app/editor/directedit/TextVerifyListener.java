package app.editor.directedit;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

class TextVerifyListener implements VerifyListener {
	
	final EditSession host;

	TextVerifyListener(EditSession host) {
		this.host = host;
	}

	public void verifyText(VerifyEvent event) {
		// reads the text on both sides of the edited range
		Text text = (Text) EditSession.getCellEditor(host).getControl();
		String oldText = text.getText();
		String leftText = oldText.substring(0, event.start);
		String rightText = oldText.substring(event.end, oldText.length());
	}
	
} // end of verify listener
