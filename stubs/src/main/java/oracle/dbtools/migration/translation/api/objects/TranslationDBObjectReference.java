/* Stand-in for the host's reference to a database object by name. */
package oracle.dbtools.migration.translation.api.objects;

public class TranslationDBObjectReference {
	private final String m_name;

	public TranslationDBObjectReference(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
