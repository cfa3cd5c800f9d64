/* Stand-in for the host's repository model: a column. */
package oracle.dbtools.metadata.persistence;

public class MdColumn extends PersistableObject {
	public MdColumn(DBObjectId tableId, String name, int position) {
		super(tableId);
		setName(name);
		set("POSITION", position);
	}

	public String getColumnName() {
		return getName();
	}

	public String getColumnType() {
		return (String) get("TYPE");
	}

	public void setColumnType(String type) {
		set("TYPE", type);
	}

	public Integer getPrecision() {
		return (Integer) get("PRECISION");
	}

	public void setPrecision(Integer precision) {
		set("PRECISION", precision);
	}

	public Integer getScale() {
		return (Integer) get("SCALE");
	}

	public void setScale(Integer scale) {
		set("SCALE", scale);
	}

	public String getNullable() {
		return (String) get("NULLABLE");
	}

	public void setNullable(String nullable) {
		set("NULLABLE", nullable);
	}

	public String getDefaultValue() {
		return (String) get("DEFAULT");
	}

	public void setDefaultValue(String value) {
		set("DEFAULT", value);
	}
}
