/* Stand-in for SQL Developer's IDE: its environment options, where the user set no encoding. */
package oracle.ide;

public class Ide {
	private static final EnvironOptions s_environOptions = new EnvironOptions();

	public static EnvironOptions getEnvironOptions() {
		return s_environOptions;
	}

	public static class EnvironOptions {
		/** The encoding the user set, or null for the platform's. */
		public String getEncoding() {
			return null;
		}
	}
}
