/* Stand-in for the host's trigger context: by default no name is a pseudo-table or the trigger's table. */
package oracle.dbtools.migration.parser.defaults;

import oracle.dbtools.migration.translation.api.components.Trigger;

public class DefaultTriggerContext {
	public boolean isCollationForNewValues(Trigger context, String identifier) {
		return false;
	}

	public boolean isCollationForOldValues(Trigger context, String identifier) {
		return false;
	}

	public boolean isTargetObjectCollation(Trigger trigger, String objectName) {
		return false;
	}
}
