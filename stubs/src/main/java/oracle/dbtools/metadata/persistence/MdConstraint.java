/* Stand-in for the host's repository model: a constraint of a table. */
package oracle.dbtools.metadata.persistence;

public class MdConstraint extends PersistableObject {
	public MdConstraint(DBObjectId tableId, String languageId) {
		super(tableId);
	}

	public DBObjectId getTableId() {
		return getParentId();
	}

	public String getConstraintType() {
		return (String) get("CONSTRAINT_TYPE");
	}

	public void setConstraintType(String type) {
		set("CONSTRAINT_TYPE", type);
	}

	public DBObjectId getReftableId() {
		return (DBObjectId) get("REFTABLE_ID");
	}

	public void setReftableId(DBObjectId tableId) {
		set("REFTABLE_ID", tableId);
	}

	public String getConstraintText() {
		return (String) get("TEXT");
	}

	public void setConstraintText(String text) {
		set("TEXT", text);
	}
}
