/*
 * Holds converter settings for Sybase 12: a translator loaded from a parser class named by a
 * string, the emulation package name and the default-value mapping file name. Object conversion
 * and the property key list both return null.
 */
package oracle.dbtools.migration.workbench.sybase12;

import oracle.dbtools.metadata.persistence.PersistableObject;
import oracle.dbtools.metadata.persistence.PersistenceManager;
import oracle.dbtools.migration.convert.AbstractConverter;
import oracle.dbtools.migration.convert.ConvertException;
import oracle.dbtools.migration.convert.ConvertResult;
import oracle.dbtools.migration.parser.ParserFactory;
import oracle.dbtools.migration.translation.api.ITranslator;

public class Sybase12Converter extends AbstractConverter{

	@Override
	public ITranslator getPlaformTranslator() {
		// The parser is named by a string, so the compiler does not check that the class exists.
		return ParserFactory.getParser("oracle.dbtools.migration.parser.sybase.SybaseParserMain");
	}
	
	@Override
	public String getEmulationPkgName() {
		return "sybase_utilities";
	}

	@Override
	public String getDefaultValueMappingXML() {
		return "SybaseDefaultValuesMappingRules.xml";
	}

	@Override
	public ConvertResult convertObject(PersistableObject originalObject, String originalSQL, PersistenceManager pm)
			throws ConvertException {
		return null;
	}

	@Override
	public String[] getPropertyKeyList() {
		return null;
	}

}
