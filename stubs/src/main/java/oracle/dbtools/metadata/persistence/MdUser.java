/* Stand-in for the host's repository model: a database user. */
package oracle.dbtools.metadata.persistence;

public class MdUser extends PersistableObject {
	public MdUser(DBObjectId schemaId, String name) {
		super(schemaId);
		setName(name);
	}
}
