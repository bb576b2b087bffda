/*
 * Fills the class's string fields once, at class load, from two packed character blocks. Each
 * entry is cut from the current block, its chars are XORed with a block mask combined with a
 * seven-step key, and it is interned and stored in a work array. The array slots are then handed
 * out to the named fields in a fixed order.
 */
package text.escape.stream;

/**
 * Holds encoded string constants, decoded when the class is loaded
 * 
 */
class EscapeStrings {
	static final String emptyString = "";
	final static String constantA;
	final static String constantB;
	final static String constantC;
	final static String constantD;
	final static String constantE;
	final static String constantF;
	final static String constantG;
	final static String constantH;
	final static String constantI;
	final static String constantJ;
	final static String constantK;
	final static String constantL;
	final static String constantM;
	final static String constantN;
	final static String constantO;
	final static String constantQ;
	final static String constantR;
	final static String constantS;
	final static String constantT;
	final static String constantU;
	final static String constantV;
	final static String constantW;
	final static String constantX;
	static {
		// Holds one slot per decoded entry, sized for the 23 fields assigned below.
		String[] array = new String[23];
		int arrayIndex = 0;
		String code = "";
		int codeLength = code.length();
		int mask = 32;
		int packLen = 6;
		int start = -1;
		boolean secondPart = false;
		// Each packed string is prefixed by its length; the first one's length is fixed
		while (true) {
			start++;
			String fatString = code.substring(start, start + packLen);
			char[] clist = fatString.toCharArray();
			int i = 0;
			do {
				char fatMod;
				// The key repeats every seven chars, counted from the start of each entry.
				switch (i % 7) {
				case 0:
					fatMod = 49;
					break;
				case 1:
					fatMod = 2;
					break;
				case 2:
					fatMod = 86;
					break;
				case 3:
					fatMod = 77;
					break;
				case 4:
					fatMod = 50;
					break;
				case 5:
					fatMod = 88;
					break;
				default:
					fatMod = 18;
					break;
				}
				// For example, at position 0 of a first-block entry the char is XORed with 32 ^ 49
				// = 17.
				clist[i] ^= mask ^ fatMod;
				i++;
			} while (i < clist.length);
			String string = new String(clist).intern();
			array[arrayIndex++] = string;
			start += packLen;
			if (start < codeLength) {
				// The char just after an entry gives the length of the next entry.
				packLen = code.charAt(start);
				continue;
			}
			// The loop ends only after the second block is used up.
			if (secondPart) {
				break;
			}
			// Continue with the second packed block, which uses another mask
			code = "";
			codeLength = code.length();
			packLen = 10;
			start = -1;
			mask = 42;
			secondPart = true;
		}
		// Fields take slots by array index, not in alphabetical order.
		constantF = array[18];
		constantJ = array[6];
		constantR = array[9];
		constantH = array[16];
		constantL = array[2];
		constantB = array[11];
		constantX = array[10];
		constantA = array[19];
		constantG = array[17];
		constantO = array[20];
		constantW = array[15];
		constantE = array[12];
		constantV = array[5];
		constantK = array[13];
		constantQ = array[0];
		constantT = array[1];
		constantU = array[7];
		constantS = array[4];
		constantC = array[21];
		constantN = array[22];
		constantD = array[14];
		constantI = array[8];
		constantM = array[3];
	}

}
