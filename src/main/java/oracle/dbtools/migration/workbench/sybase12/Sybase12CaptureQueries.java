/*
 * Implements CaptureQueries with a lookup that returns null for every type and filter.
 */
package oracle.dbtools.migration.workbench.sybase12;

import oracle.dbtools.migration.capture.CaptureQueries;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;

public class Sybase12CaptureQueries implements CaptureQueries {

	@Override
	public String getQueryForType(String type, MigrationObjectFilter filter) {
		return null;
	}
}
