/* Stand-in for the host's repository model: a column of a constraint, or of the table it references. */
package oracle.dbtools.metadata.persistence;

public class MdConstraintDetail extends PersistableObject {
	public MdConstraintDetail(DBObjectId constraintId, int position) {
		super(constraintId);
		set("POSITION", position);
	}

	public DBObjectId getColumnId() {
		return (DBObjectId) get("COLUMN_ID");
	}

	public void setColumnId(DBObjectId columnId) {
		set("COLUMN_ID", columnId);
	}

	public String getRefFlag() {
		return (String) get("REF_FLAG");
	}

	public void setRefFlag(String flag) {
		set("REF_FLAG", flag);
	}
}
