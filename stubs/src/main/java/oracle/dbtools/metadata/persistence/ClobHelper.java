/* Stand-in for the host's CLOB holder: the text of a captured object. */
package oracle.dbtools.metadata.persistence;

import java.io.Reader;
import java.io.StringReader;

public class ClobHelper {
	private final String m_text;

	public ClobHelper(String text) {
		m_text = text;
	}

	public long getLength() {
		return m_text.length();
	}

	public Reader getReader() {
		return new StringReader(m_text);
	}

	@Override
	public String toString() {
		return m_text;
	}
}
