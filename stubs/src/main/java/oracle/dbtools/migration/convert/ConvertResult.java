/* Stand-in for the host's conversion result. */
package oracle.dbtools.migration.convert;

public class ConvertResult {
}
