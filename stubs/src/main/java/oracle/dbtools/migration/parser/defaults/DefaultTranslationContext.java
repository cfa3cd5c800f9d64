/* Stand-in for the host's default translation context: preferences, emulation package name, quoted names. */
package oracle.dbtools.migration.parser.defaults;

import oracle.dbtools.migration.translation.api.ITranslationContext;
import oracle.dbtools.migration.translation.api.prefs.TranslationPreferences;

public class DefaultTranslationContext implements ITranslationContext {
	private TranslationPreferences m_preferences = new TranslationPreferences();
	private String m_emulationPackageName;

	public TranslationPreferences getTranslationPreferences(Object db) {
		return m_preferences;
	}

	public void setPreferences(TranslationPreferences preferences) {
		m_preferences = preferences;
	}

	public void setEmulationPackageName(String name) {
		m_emulationPackageName = name;
	}

	/** The name without the double quotes or square brackets around it. */
	public String removeQuoteCharacters(String name) {
		if (name.length() > 1 && (name.startsWith("\"") && name.endsWith("\"") || name.startsWith("[") && name.endsWith("]")))
			return name.substring(1, name.length() - 1);
		return name;
	}
}
