/* Stand-in for the host's translated message bundle: answers the key itself. */
package oracle.dbtools.migration.workbench.core;

public class MigrationAddinArb {
	public static String getString(String key) {
		return key;
	}
}
