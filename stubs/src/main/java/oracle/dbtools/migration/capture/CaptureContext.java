/* Stand-in for the host's capture context: the variables of the object being captured, and its listeners. */
package oracle.dbtools.migration.capture;

import java.util.HashMap;
import java.util.Map;

public class CaptureContext {
	private final Map<String, Object> m_variables = new HashMap<String, Object>();
	private final CaptureAudience m_audience = new CaptureAudience();

	public Object getContextVariable(String name) {
		return m_variables.get(name);
	}

	public void setContextVariable(String name, Object value) {
		m_variables.put(name, value);
	}

	public boolean shouldCancel() {
		return false;
	}

	public CaptureAudience getAudience() {
		return m_audience;
	}
}
