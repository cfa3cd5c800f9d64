/* Type stand-in for the host's T-SQL operator mapper. */
package oracle.dbtools.migration.parser.tsql;

public class TSQLExpressionOperatorMapper {
}
