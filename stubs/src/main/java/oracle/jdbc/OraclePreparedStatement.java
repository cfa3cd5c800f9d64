/* Stand-in for Oracle JDBC's prepared statement with driver-side batching. */
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
	void setExecuteBatch(int batchSize) throws SQLException;
}
