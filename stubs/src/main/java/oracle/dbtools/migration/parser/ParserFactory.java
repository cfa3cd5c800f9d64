/* Stand-in for the host's translator factory: makes a platform's translator from its class name. */
package oracle.dbtools.migration.parser;

import oracle.dbtools.migration.translation.api.ITranslator;

public class ParserFactory {
	public static ITranslator getParser(String className) {
		try {
			return (ITranslator) Class.forName(className).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(className, e);
		}
	}
}
