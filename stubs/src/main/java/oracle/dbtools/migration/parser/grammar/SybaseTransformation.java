/* Type stand-in for the host's generated ANTLR 2 tree parser SybaseTransformation, which is not rebuilt here. */
package oracle.dbtools.migration.parser.grammar;

import antlr.TreeParser;

public class SybaseTransformation extends TreeParser {
}
