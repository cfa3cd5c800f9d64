/* Stand-in for the host's capture progress event: an event id (3 starting, 4 stored) for an object. */
package oracle.dbtools.migration.capture;

public class CaptureEvent {
	private int m_eventId;

	public CaptureEvent(int eventId, String objectType, String objectName) {
		m_eventId = eventId;
	}

	public void setEventId(int eventId) {
		m_eventId = eventId;
	}
}
