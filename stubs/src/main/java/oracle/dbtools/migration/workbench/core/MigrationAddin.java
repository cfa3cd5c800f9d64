/* Stand-in for the host's migration add-in: its settings and its repository. */
package oracle.dbtools.migration.workbench.core;

import oracle.dbtools.metadata.persistence.PersistenceManager;
import oracle.dbtools.migration.workbench.core.preferences.MigrationConfig;

public class MigrationAddin {
	private static final MigrationConfig s_config = new MigrationConfig();
	private static final PersistenceManager s_persistenceManager = new PersistenceManager();

	public static MigrationConfig getMigrationConfig() {
		return s_config;
	}

	public static PersistenceManager getPersistenceManager() {
		return s_persistenceManager;
	}
}
