/* Stand-in for the host's data move script writer: a PrintStream told where each table's lines start and end. */
package oracle.dbtools.migration.datamove.offline;

import java.io.OutputStream;
import java.io.PrintStream;

public class Offline3rdPartyPrintStream extends PrintStream {
	public Offline3rdPartyPrintStream(OutputStream out) {
		super(out, true);
	}

	public void startTable(String tableName) {
	}

	public void endTable() {
		flush();
	}
}
