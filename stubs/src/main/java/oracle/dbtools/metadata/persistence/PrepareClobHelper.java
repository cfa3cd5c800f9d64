/* Stand-in for the host's CLOB builder: collects text streamed in pieces. */
package oracle.dbtools.metadata.persistence;

import java.io.IOException;

public class PrepareClobHelper {
	private final StringBuilder m_text = new StringBuilder();

	public void append(String text) throws IOException {
		m_text.append(text);
	}

	public ClobHelper getClobHelper() {
		return new ClobHelper(m_text.toString());
	}

	public void close() throws IOException {
	}
}
