/* Stand-in for the host's trigger being translated: the object it is on. */
package oracle.dbtools.migration.translation.api.components;

public class Trigger {
	private final String m_targetObjectName;

	public Trigger(String targetObjectName) {
		m_targetObjectName = targetObjectName;
	}

	public String getTargetObjectName() {
		return m_targetObjectName;
	}
}
