/*
 * Stand-in for the licence service, whose server can't be had here. It always refuses: the licence is below
 * the Pro edition and the licensed state is off, so the program runs as an unlicensed (trial) copy.
 */
package app.core.common.feature;

public class FeatureService {

	public License getLicense() {
		return new License();
	}

	public State getState() {
		return new State();
	}

	public static class License {

		public boolean isBelowPro() {
			return true;
		}
	}

	public static class State {

		public boolean toBoolean() {
			return false;
		}
	}
}
