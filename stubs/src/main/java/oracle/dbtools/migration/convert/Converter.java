/* Stand-in for the host's converter interface: what the host asks a platform's converter for. */
package oracle.dbtools.migration.convert;

import oracle.dbtools.metadata.persistence.PersistableObject;
import oracle.dbtools.metadata.persistence.PersistenceManager;
import oracle.dbtools.migration.translation.api.ITranslator;

public interface Converter {
	ITranslator getPlaformTranslator();

	String getEmulationPkgName();

	String getDefaultValueMappingXML();

	ConvertResult convertObject(PersistableObject originalObject, String originalSQL, PersistenceManager pm) throws ConvertException;

	String[] getPropertyKeyList();
}
