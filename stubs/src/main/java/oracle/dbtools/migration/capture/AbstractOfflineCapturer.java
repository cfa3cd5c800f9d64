/* Stand-in for the host's base class of offline capturers: the selected databases, and the queue of those to capture. */
package oracle.dbtools.migration.capture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

import oracle.dbtools.migration.capture.offline.OfflineCaptureException;
import oracle.dbtools.migration.capture.offline.OfflineCapturer;

public abstract class AbstractOfflineCapturer implements OfflineCapturer {
	private final ArrayList<String> m_selectedDatabases = new ArrayList<String>();
	private final LinkedList<String> m_databasesToCapture = new LinkedList<String>();

	public String captureInitialize(String captureFolder, Properties props) throws OfflineCaptureException {
		return captureInitializeImpl(captureFolder, props);
	}

	protected abstract String captureInitializeImpl(String captureFolder, Properties props) throws OfflineCaptureException;

	/** The databases the user selected; the host fills it before the capture starts. */
	public ArrayList<String> getSelectedDatabaseList() {
		return m_selectedDatabases;
	}

	protected void addDatabaseToCapture(String database) {
		m_databasesToCapture.add(database);
	}

	protected String getNextDatabase() {
		return m_databasesToCapture.poll();
	}
}
