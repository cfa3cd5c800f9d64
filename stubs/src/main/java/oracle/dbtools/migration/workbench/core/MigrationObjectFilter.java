/* Stand-in for the host's capture filter: a list of names (type 1) or a where clause (type 2) for one object type. */
package oracle.dbtools.migration.workbench.core;

public class MigrationObjectFilter {
	private final int m_filterType;
	private final String m_objectType;
	private final String[] m_objectNames;
	private final String m_whereClause;

	public MigrationObjectFilter(int filterType, String objectType, String[] objectNames, String whereClause) {
		m_filterType = filterType;
		m_objectType = objectType;
		m_objectNames = objectNames;
		m_whereClause = whereClause;
	}

	public int getFilterType() {
		return m_filterType;
	}

	public String getObjectType() {
		return m_objectType;
	}

	public String[] getObjectNames() {
		return m_objectNames;
	}

	public String getWhereClause() {
		return m_whereClause;
	}
}
