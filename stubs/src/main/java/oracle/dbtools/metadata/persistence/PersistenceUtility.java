/* Stand-in for the host's repository look-ups: finds stored tables and columns by name. */
package oracle.dbtools.metadata.persistence;

import java.util.List;

public class PersistenceUtility {
	private final List<PersistableObject> m_objects;

	public PersistenceUtility(List<PersistableObject> objects) {
		m_objects = objects;
	}

	public DBObjectId getIdForTable(DBObjectId schemaId, String name) throws PersistenceException {
		return find(MdTable.class, schemaId, name);
	}

	public DBObjectId getIdForColumn(DBObjectId tableId, String name) throws PersistenceException {
		return find(MdColumn.class, tableId, name);
	}

	private DBObjectId find(Class<?> kind, DBObjectId parentId, String name) {
		synchronized (m_objects) {
			for (PersistableObject o : m_objects) {
				if (kind.isInstance(o) && o.getParentId().equals(parentId) && o.getName().equals(name))
					return o.getKey();
			}
		}
		return null;
	}
}
