/* Stand-in for the host's repository key type. */
package oracle.dbtools.metadata.persistence;

public class DBObjectId {
	private final Long m_id;

	public DBObjectId(Long id) {
		m_id = id;
	}

	public Long getId() {
		return m_id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DBObjectId && m_id.equals(((DBObjectId) o).m_id);
	}

	@Override
	public int hashCode() {
		return m_id.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(m_id);
	}
}
