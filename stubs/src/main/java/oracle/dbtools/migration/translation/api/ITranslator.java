/* Stand-in for the host's translator interface: the emulation package calls. */
package oracle.dbtools.migration.translation.api;

import oracle.dbtools.migration.translation.api.exceptions.TranslationException;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObjectReference;

public interface ITranslator {
	TranslationResult getEmulationPackageForConnection(Object db, TranslationDBObjectReference emulationPackageReference,
			ITranslationContext context) throws TranslationException;

	TranslationResult getEmulationPackageForSchema(Object db, TranslationDBObjectReference emulationPackageReference,
			ITranslationContext context) throws TranslationException;
}
