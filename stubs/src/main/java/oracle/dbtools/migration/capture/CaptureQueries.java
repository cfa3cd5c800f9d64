/* Stand-in for the host's capture query source. */
package oracle.dbtools.migration.capture;

import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;

public interface CaptureQueries {
	String getQueryForType(String type, MigrationObjectFilter filter);
}
