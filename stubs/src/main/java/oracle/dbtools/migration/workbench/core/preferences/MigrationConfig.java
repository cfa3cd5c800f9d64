/* Stand-in for the host's migration settings, with plain defaults: the masks read bcp's character-mode dates. */
package oracle.dbtools.migration.workbench.core.preferences;

public class MigrationConfig {
	private boolean m_generateClobToBlob = false;

	public String getEndColumnDelimiter() {
		return "<EOFD>";
	}

	public String getEndRowDelimiter() {
		return "<EORD>";
	}

	public String getTimeStampOfflineDateMask() {
		return "MON DD YYYY HH12:MI:SS:FF3AM";
	}

	public String getDateOfflineDateMask() {
		return "MON DD YYYY HH12:MIAM";
	}

	public boolean getGenerateClobToBlob() {
		return m_generateClobToBlob;
	}

	public void setGenerateClobToBlob(boolean generate) {
		m_generateClobToBlob = generate;
	}
}
