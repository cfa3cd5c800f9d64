/* Stand-in for the host's repository model: a user-defined data type. */
package oracle.dbtools.metadata.persistence;

public class MdUserDefinedDataType extends PersistableObject {
	public MdUserDefinedDataType(DBObjectId schemaId, String name, String definition, ClobHelper nativeSql) {
		super(schemaId);
		setName(name);
		set("DEFINITION", definition);
	}
}
