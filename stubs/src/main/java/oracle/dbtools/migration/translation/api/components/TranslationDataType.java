/* Stand-in for the host's data type of the translator: a name, a precision and a scale. */
package oracle.dbtools.migration.translation.api.components;

public class TranslationDataType {
	private final String m_dataType;
	private String m_precision;
	private String m_scale;

	public TranslationDataType(String dataType) {
		m_dataType = dataType;
	}

	public String getDataType() {
		return m_dataType;
	}

	public String getPrecision() {
		return m_precision;
	}

	public void setPrecision(String precision) {
		m_precision = precision;
	}

	public String getScale() {
		return m_scale;
	}

	public void setScale(String scale) {
		m_scale = scale;
	}
}
