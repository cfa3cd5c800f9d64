/* Stand-in for the host's repository model: a trigger of a table or view and its source. */
package oracle.dbtools.metadata.persistence;

public class MdTrigger extends PersistableObject {
	public MdTrigger(DBObjectId objectId, String objectType, String languageId) {
		super(objectId);
		set("ON_TYPE", objectType);
	}

	public void setTriggerName(String name) {
		setName(name);
	}

	public ClobHelper getNativeSql() {
		return (ClobHelper) get("NATIVE_SQL");
	}

	public void setNativeSql(ClobHelper sql) {
		set("NATIVE_SQL", sql);
	}
}
