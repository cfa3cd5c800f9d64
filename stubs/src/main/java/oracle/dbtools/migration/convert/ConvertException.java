/* Stand-in for the host's conversion exception. */
package oracle.dbtools.migration.convert;

public class ConvertException extends Exception {
}
