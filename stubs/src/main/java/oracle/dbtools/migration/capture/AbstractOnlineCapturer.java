/* Stand-in for the host's base class of online capturers. */
package oracle.dbtools.migration.capture;

import java.sql.Connection;

import oracle.dbtools.migration.workbench.core.MigrationStorer;

public abstract class AbstractOnlineCapturer implements OnlineCapturer {
	protected Connection m_sourceConnection;

	protected AbstractOnlineCapturer(MigrationStorer storer, Connection connection) {
		m_sourceConnection = connection;
	}
}
