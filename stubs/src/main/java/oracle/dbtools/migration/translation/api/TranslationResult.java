/* Stand-in for the host's translation result: the main object, the objects that go with it, and messages. */
package oracle.dbtools.migration.translation.api;

import java.util.List;

import oracle.dbtools.migration.translation.api.objects.TranslationDBObject;

public class TranslationResult {
	private final TranslationDBObject m_object;
	private final List<TranslationDBObject> m_otherObjects;

	public TranslationResult(TranslationDBObject object, List<TranslationDBObject> otherObjects, List<String> messages) {
		m_object = object;
		m_otherObjects = otherObjects;
	}

	public TranslationDBObject getObject() {
		return m_object;
	}

	public List<TranslationDBObject> getOtherObjects() {
		return m_otherObjects;
	}
}
