/* Stand-in for the host's translated object: a reference and its text. */
package oracle.dbtools.migration.translation.api.objects;

public class TranslationDBObject {
	private final TranslationDBObjectReference m_reference;
	private final String m_text;

	public TranslationDBObject(TranslationDBObjectReference reference, String text) {
		m_reference = reference;
		m_text = text;
	}

	public TranslationDBObjectReference getReference() {
		return m_reference;
	}

	public String getText() {
		return m_text;
	}
}
