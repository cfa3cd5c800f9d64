/* Stand-in for the host's name/value property of a repository object. */
package oracle.dbtools.metadata.persistence;

public class AdditionalProperty {
	private final String m_name;
	private final String m_value;

	public AdditionalProperty(String name, String value) {
		m_name = name;
		m_value = value;
	}

	public String getName() {
		return m_name;
	}

	public String getValue() {
		return m_value;
	}
}
