/* Stand-in for the host's identifier quoting interface. */
package oracle.dbtools.migration.workbench.core;

public interface Quoter {
	String quoteIdentifier(String ident);
}
