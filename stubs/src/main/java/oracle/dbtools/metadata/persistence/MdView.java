/* Stand-in for the host's repository model: a view and its source. */
package oracle.dbtools.metadata.persistence;

public class MdView extends PersistableObject {
	public MdView(DBObjectId schemaId, String languageId) {
		super(schemaId);
	}

	public void setViewName(String name) {
		setName(name);
	}

	public ClobHelper getNativeSql() {
		return (ClobHelper) get("NATIVE_SQL");
	}

	public void setNativeSql(ClobHelper sql) {
		set("NATIVE_SQL", sql);
	}
}
