/* Stand-in for the host's offline capturer interface. */
package oracle.dbtools.migration.capture.offline;

import java.util.ArrayList;
import java.util.Properties;

import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.CaptureException;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationStorer;

public interface OfflineCapturer {
	void setStorer(MigrationStorer storer);

	ArrayList<String> getSelectedDatabaseList();

	String captureInitialize(String captureFolder, Properties props) throws OfflineCaptureException;

	void captureStarting() throws OfflineCaptureException;

	void captureObjects(String objectType, CaptureContext context, MigrationObjectFilter filter) throws PersistenceException, CaptureException;

	void cleanUp() throws OfflineCaptureException;

	String[] generateScripts(String destination, int captureScriptType) throws OfflineCaptureException;

	String[] getScriptFiles(int captureScriptType) throws OfflineCaptureException;

	String getModelName() throws CaptureException;

	String getSourceURL() throws CaptureException;

	String getEnterpriseCaptureFileName();
}
