/* Stand-in for the host's plug-in exception. */
package oracle.dbtools.migration.workbench.core;

public class MigrationPluginException extends Exception {
	public MigrationPluginException(Throwable cause) {
		super(cause);
	}
}
