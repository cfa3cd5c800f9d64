/* Stand-in for the host's repository model: an index of a table. */
package oracle.dbtools.metadata.persistence;

public class MdIndexe extends PersistableObject {
	public MdIndexe(DBObjectId tableId) {
		super(tableId);
	}

	public DBObjectId getTableId() {
		return getParentId();
	}

	public void setIndexName(String name) {
		setName(name);
	}

	public String getIndexType() {
		return (String) get("INDEX_TYPE");
	}

	public void setIndexType(String type) {
		set("INDEX_TYPE", type);
	}
}
