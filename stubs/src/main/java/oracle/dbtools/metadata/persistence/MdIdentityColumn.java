/* Stand-in for the host's repository model: an identity column. */
package oracle.dbtools.metadata.persistence;

public class MdIdentityColumn extends MdColumn {
	public MdIdentityColumn(DBObjectId tableId, String name, int position, Long seed, DBObjectId connectionId) {
		super(tableId, name, position);
		set("IDENTITY_SEED", seed);
	}
}
