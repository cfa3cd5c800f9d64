/*
 * Stand-in for the host's repository writer: keeps the captured model in memory, in store order.
 * Keys come from one JVM-wide sequence, as the repository's sequence gives them.
 */
package oracle.dbtools.migration.workbench.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import oracle.dbtools.metadata.persistence.DBObjectId;
import oracle.dbtools.metadata.persistence.PersistableObject;
import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.metadata.persistence.PersistenceUtility;

public class MigrationStorer {
	private static final AtomicLong s_sequence = new AtomicLong();

	private final List<PersistableObject> m_objects = new ArrayList<PersistableObject>();
	private final PersistenceUtility m_utility = new PersistenceUtility(m_objects);

	public DBObjectId newId() {
		return new DBObjectId(s_sequence.incrementAndGet());
	}

	/** Stores a new object under a new key; an object stored before keeps its key and place. */
	public PersistableObject storeObject(PersistableObject object) throws PersistenceException {
		synchronized (m_objects) {
			if (object.getKey() == null) {
				object.setKey(newId());
				m_objects.add(object);
			}
		}
		return object;
	}

	public List<PersistableObject> getObjects() {
		synchronized (m_objects) {
			return new ArrayList<PersistableObject>(m_objects);
		}
	}

	public PersistenceUtility getPersistenceUtility() {
		return m_utility;
	}
}
