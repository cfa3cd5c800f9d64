/* Stand-in for the host's base class of migration plug-ins. */
package oracle.dbtools.migration.workbench.core;

public abstract class AbstractMigrationPlugin implements MigrationPlugin {
}
