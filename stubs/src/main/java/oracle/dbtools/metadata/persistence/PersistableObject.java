/* Stand-in for the host's repository object (SQL Developer migration metadata model). */
package oracle.dbtools.metadata.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object of the captured model: its key, its parent's key, its name, the values set on it
 * and its additional properties.
 */
public abstract class PersistableObject {
	private DBObjectId m_key;
	private final DBObjectId m_parentId;
	private String m_name;
	private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();
	private final Map<String, String> m_properties = new LinkedHashMap<String, String>();

	protected PersistableObject(DBObjectId parentId) {
		m_parentId = parentId;
	}

	public DBObjectId getKey() {
		return m_key;
	}

	public void setKey(DBObjectId key) {
		m_key = key;
	}

	public DBObjectId getParentId() {
		return m_parentId;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	protected void set(String field, Object value) {
		m_values.put(field, value);
	}

	protected Object get(String field) {
		return m_values.get(field);
	}

	public void addProperty(String name, String value, DBObjectId connectionId) {
		m_properties.put(name, value);
	}

	public void addProperty(AdditionalProperty property, DBObjectId connectionId) {
		addProperty(property.getName(), property.getValue(), connectionId);
	}

	public String getProperty(String name) {
		return m_properties.get(name);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + m_name + " (key " + m_key + ", parent " + m_parentId + ") "
				+ m_values + (m_properties.isEmpty() ? "" : " " + m_properties);
	}
}
