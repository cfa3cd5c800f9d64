/* Stand-in for SQL Developer's database exception. */
package oracle.javatools.db;

public class DBException extends Exception {
}
