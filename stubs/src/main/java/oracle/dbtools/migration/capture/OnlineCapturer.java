/* Stand-in for the host's online capturer interface. */
package oracle.dbtools.migration.capture;

import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;

public interface OnlineCapturer {
	CaptureQueries getCaptureQueries();

	void captureObjects(String objectType, CaptureContext context, MigrationObjectFilter filter) throws PersistenceException, CaptureException;

	String getModelName() throws CaptureException;
}
