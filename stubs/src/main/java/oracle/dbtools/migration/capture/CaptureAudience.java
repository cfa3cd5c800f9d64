/* Stand-in for the host's capture progress listeners: the host's progress view is not here, so nobody listens. */
package oracle.dbtools.migration.capture;

public class CaptureAudience {
	public void fireListeners(CaptureEvent event) {
	}
}
