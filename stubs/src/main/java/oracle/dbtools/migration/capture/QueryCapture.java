/* Stand-in for the host's query helper of capturers: runs a capture query and stores schema and table rows. */
package oracle.dbtools.migration.capture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.dbtools.metadata.persistence.CloseableResultSet;
import oracle.dbtools.metadata.persistence.DBObjectId;
import oracle.dbtools.metadata.persistence.MdSchema;
import oracle.dbtools.metadata.persistence.MdTable;
import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.migration.workbench.core.MigrationStorer;

public class QueryCapture {
	/** Runs the query with the context's SCHEMA and TABLE put in for ${schema} and ${table}. */
	public static CloseableResultSet issueSQL(String sql, Connection connection, CaptureContext context) throws SQLException {
		String query = sql.replace("${schema}", String.valueOf(context.getContextVariable("SCHEMA")))
				.replace("${table}", String.valueOf(context.getContextVariable("TABLE")));
		PreparedStatement statement = connection.prepareStatement(query);
		return new CloseableResultSet(statement, statement.executeQuery());
	}

	public static void processSchemaRow(ResultSet rs, MigrationStorer storer, CaptureContext context) throws SQLException, PersistenceException {
		storer.storeObject(new MdSchema((DBObjectId) context.getContextVariable("CATALOGID"), rs.getString(1)));
	}

	public static void processTableRow(ResultSet rs, MigrationStorer storer, CaptureContext context) throws SQLException, PersistenceException {
		storer.storeObject(new MdTable((DBObjectId) context.getContextVariable("SCHEMAID"), rs.getString(1)));
	}
}
