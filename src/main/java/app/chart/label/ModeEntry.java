package app.chart.label;

/**
 * Immutable run of text in one mode; append returns a new entry.
 */
class ModeEntry {

	public final String text;
	public final Mode mode;

	public ModeEntry(char ch, Mode mode)
	{
this.text = String.valueOf(ch);
this.mode = mode;
	}

	ModeEntry(String text, Mode mode)
	{
this.text = text;
this.mode = mode;
	}

	public ModeEntry append(char ch)
	{
return new ModeEntry(text + ch, mode);
	}

}
