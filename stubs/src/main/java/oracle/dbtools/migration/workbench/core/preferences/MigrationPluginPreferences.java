/* Stand-in for the host's preference panel of a plug-in. */
package oracle.dbtools.migration.workbench.core.preferences;

public class MigrationPluginPreferences {
}
