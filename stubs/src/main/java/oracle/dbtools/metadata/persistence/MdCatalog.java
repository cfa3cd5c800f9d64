/* Stand-in for the host's repository model: a captured database. */
package oracle.dbtools.metadata.persistence;

public class MdCatalog extends PersistableObject {
	public MdCatalog(DBObjectId connectionId) {
		super(connectionId);
	}

	public void setCatalogName(String name) {
		setName(name);
	}
}
