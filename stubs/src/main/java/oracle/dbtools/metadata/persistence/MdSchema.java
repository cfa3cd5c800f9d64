/* Stand-in for the host's repository model: a schema (a Sybase user who owns objects). */
package oracle.dbtools.metadata.persistence;

public class MdSchema extends PersistableObject {
	public MdSchema(DBObjectId catalogId, String name) {
		super(catalogId);
		setName(name);
	}
}
