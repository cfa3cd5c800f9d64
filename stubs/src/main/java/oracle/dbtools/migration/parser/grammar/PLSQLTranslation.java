/* Type stand-in for the host's generated ANTLR 2 PL/SQL tree parser base, which is not rebuilt here. */
package oracle.dbtools.migration.parser.grammar;

import antlr.TreeParser;
import oracle.dbtools.migration.parser.helper.TranslationHelper;

public class PLSQLTranslation extends TreeParser {
	private final TranslationHelper m_helper = new TranslationHelper();

	public TranslationHelper getHelper() {
		return m_helper;
	}
}
