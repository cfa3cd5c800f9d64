/*
 * Supplies a Sybase 15 online capturer and a connection label, each built lazily and then kept.
 */
package oracle.dbtools.migration.workbench.sybase15;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.dbtools.migration.capture.OnlineCapturer;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.core.ThirdPartyDbProvider;

/**
 * This is the Sybase database provider class.
 * It provides the Connection and OnlineCapturer objects for Sybase.
 */

public class Sybase15DbProvider extends ThirdPartyDbProvider {
	private String m_label = null;
	private Sybase15Capturer m_capturer = null;

	public Sybase15DbProvider(Connection conn) {
		super(conn);
	}

	@Override
	public OnlineCapturer getCapturer(MigrationStorer storer) {
		if (m_capturer == null) {
			// Built once with the first storer; later calls return it even if given a different
			// storer.
			m_capturer = new Sybase15Capturer(storer, _conn);
		}
		return m_capturer;
	}

	@Override
	public String getConnectionLabel() {
		if (m_label == null) {
			try {
				DatabaseMetaData dmd = getConnection().getMetaData();
				String[] urlTokens = dmd.getURL().split("/");
				m_label = "\\\\" + urlTokens[2] + "\\"
						+ getConnection().getCatalog() + " ("
						+ dmd.getDatabaseProductName() + ")";
			} catch (SQLException e) {
				// Left null so the next call retries the lookup.
				m_label = null;
			}
		}

		return m_label;
	}
}
