/* Stand-in for the host's translation preferences. */
package oracle.dbtools.migration.translation.api.prefs;

public class TranslationPreferences {
}
