/*
 * Pairs a Side with a double in public mutable fields and formats them through a string built once
 * at class load.
 */
package app.editor.commands;

/**
 * A side element paired with a value.
 */
class FretPosition
{

	public Side element;

	public double value;

	public FretPosition(Side element, double value)
	{
		this.element = element;
		this.value = value;
	}

	@Override
	public String toString()
	{
		// The side fills the format's first argument and the value its second.
		return String.format(displayFormat, element, value);
	}

	/**
	 * Built by XOR-ing each character with 7 XOR a key chosen by index modulo 7, then interned.
	 */
	private static final String displayFormat;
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
					mask = 65;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 48;
					break;
				}
				chars[index] = (char) (chars[index] ^ (7 ^ mask));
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
		displayFormat = decoded;
	}
}
