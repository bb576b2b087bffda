/*
 * A checked exception that can wrap another exception, with a static string key that the class
 * initializer fills in whenever it is still null.
 */
package app.editor.errors;

public class ToolException extends Exception {

	public ToolException() {
		super();
	}

	public ToolException(Exception e) {
		super(e);
	}

	public static void setStringKey(String stringKey) {
		ToolException.stringKey = stringKey;
	}

	public static String getStringKey() {
		return stringKey;
	}
	
	static {
		if (ToolException.getStringKey() == null) {
			ToolException.setStringKey("yk6ZTc");
		}
	}
	

	private static String stringKey;
	private static final long serialVersionUID = 1091484802225996026L;
}
