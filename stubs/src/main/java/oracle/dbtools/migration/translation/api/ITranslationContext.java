/* Stand-in for the host's translation context interface. */
package oracle.dbtools.migration.translation.api;

import oracle.dbtools.migration.translation.api.prefs.TranslationPreferences;

public interface ITranslationContext {
	TranslationPreferences getTranslationPreferences(Object db);

	void setPreferences(TranslationPreferences preferences);

	void setEmulationPackageName(String name);
}
