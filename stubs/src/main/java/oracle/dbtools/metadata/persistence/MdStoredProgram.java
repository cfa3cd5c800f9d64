/* Stand-in for the host's repository model: a stored procedure or function and its source. */
package oracle.dbtools.metadata.persistence;

public class MdStoredProgram extends PersistableObject {
	public MdStoredProgram(DBObjectId schemaId, String languageId) {
		super(schemaId);
	}

	public ClobHelper getNativeSql() {
		return (ClobHelper) get("NATIVE_SQL");
	}

	public void setNativeSql(ClobHelper sql) {
		set("NATIVE_SQL", sql);
	}

	public void setProgramtype(String type) {
		set("PROGRAM_TYPE", type);
	}
}
