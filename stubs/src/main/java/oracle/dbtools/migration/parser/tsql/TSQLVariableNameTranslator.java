/* Type stand-in for the host's T-SQL variable name translator. */
package oracle.dbtools.migration.parser.tsql;

import oracle.dbtools.migration.parser.plugin.IVariableNameTranslator;

public class TSQLVariableNameTranslator implements IVariableNameTranslator {
}
