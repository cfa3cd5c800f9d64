/* Stand-in for the host's source database provider: a connection and its online capturer. */
package oracle.dbtools.migration.workbench.core;

import java.sql.Connection;

import oracle.dbtools.migration.capture.OnlineCapturer;

public abstract class ThirdPartyDbProvider {
	protected Connection _conn;

	protected ThirdPartyDbProvider(Connection connection) {
		_conn = connection;
	}

	public Connection getConnection() {
		return _conn;
	}

	public abstract OnlineCapturer getCapturer(MigrationStorer storer);

	public abstract String getConnectionLabel();
}
