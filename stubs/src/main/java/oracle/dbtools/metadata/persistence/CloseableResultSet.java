/* Stand-in for the host's result set holder that closes its statement with it. */
package oracle.dbtools.metadata.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CloseableResultSet {
	private final Statement m_statement;
	private final ResultSet m_resultSet;

	public CloseableResultSet(Statement statement, ResultSet resultSet) {
		m_statement = statement;
		m_resultSet = resultSet;
	}

	public ResultSet getResultSet() {
		return m_resultSet;
	}

	public void close() {
		close(m_statement, m_resultSet);
	}

	public static void close(Statement statement, ResultSet resultSet) {
		try {
			if (resultSet != null)
				resultSet.close();
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			// nothing left to release
		}
	}
}
