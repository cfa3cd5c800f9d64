/* Type stand-in for the host's generated ANTLR 2 Sybase output generator, which is not rebuilt here. */
package oracle.dbtools.migration.parser.grammar;

public class SybaseGeneration extends PLSQLTranslation {
}
