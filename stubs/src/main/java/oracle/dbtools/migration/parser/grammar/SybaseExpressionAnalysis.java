/* Type stand-in for the host's generated ANTLR 2 tree parser SybaseExpressionAnalysis, which is not rebuilt here. */
package oracle.dbtools.migration.parser.grammar;

import antlr.TreeParser;

public class SybaseExpressionAnalysis extends TreeParser {
}
