/* Stand-in for the host's repository model: a table; the stored tables can be found again by key. */
package oracle.dbtools.metadata.persistence;

import java.util.HashMap;
import java.util.Map;

public class MdTable extends PersistableObject {
	private static final Map<DBObjectId, MdTable> s_instances = new HashMap<DBObjectId, MdTable>();

	public MdTable(DBObjectId schemaId, String name) {
		super(schemaId);
		setName(name);
	}

	@Override
	public void setKey(DBObjectId key) {
		super.setKey(key);
		synchronized (s_instances) {
			s_instances.put(key, this);
		}
	}

	public static MdTable getExistingInstance(DBObjectId id) {
		synchronized (s_instances) {
			return s_instances.get(id);
		}
	}
}
