/* Stand-in for the host's repository model: a key column of an index. */
package oracle.dbtools.metadata.persistence;

public class MdIndexDetail extends PersistableObject {
	public MdIndexDetail(DBObjectId indexId, DBObjectId columnId, int position) {
		super(indexId);
		set("COLUMN_ID", columnId);
		set("POSITION", position);
	}

	public DBObjectId getColumnId() {
		return (DBObjectId) get("COLUMN_ID");
	}
}
