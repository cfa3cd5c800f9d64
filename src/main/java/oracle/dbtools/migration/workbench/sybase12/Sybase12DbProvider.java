/*
 * Provides the Sybase 12 capturer and a display label for the connection given to the constructor,
 * building both lazily and caching them in fields.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.dbtools.migration.capture.OnlineCapturer;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.core.ThirdPartyDbProvider;

public class Sybase12DbProvider extends ThirdPartyDbProvider {
	private String m_label;
	private Sybase12Capturer m_capturer;
	
	public Sybase12DbProvider(Connection c) {
		super(c);
	}
	
	@Override
	public OnlineCapturer getCapturer(MigrationStorer storer) {
		// Only the first storer passed is used; later calls return the same capturer.
		if (m_capturer == null) {
			m_capturer = new Sybase12Capturer(storer, _conn);
		}
		return m_capturer;
	}

	@Override
	public String getConnectionLabel() {
		
		if (m_label == null) {
			try {
				DatabaseMetaData databaseMetaData = getConnection().getMetaData();
				String[] urlComponents = databaseMetaData.getURL().split("/");
				m_label =  String.format("\\\\%1$s\\%2$s (%3$s)",
						urlComponents[2],
						getConnection().getCatalog(),
						databaseMetaData.getDatabaseProductName());
			} catch (SQLException e) { 
				// Leaving the label null means the next call tries again.
				m_label = null;
			}
		}
		return m_label;
	}

}
