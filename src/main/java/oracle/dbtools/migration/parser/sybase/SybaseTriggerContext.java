package oracle.dbtools.migration.parser.sybase;

import oracle.dbtools.migration.parser.defaults.DefaultTriggerContext;
import oracle.dbtools.migration.translation.api.components.Trigger;

/**
 * The context for parsing and translating Sybase triggers.
 */
public class SybaseTriggerContext extends DefaultTriggerContext {
  /**
   * Is the given identifier a pseudo column name used for new values?
   * @param identifier  the identifier for which to test
   * @return  <code>true</code> if the given identifier is a magic variable name used for new values, <code>false</code> otherwise
   */
  @Override
  public boolean isCollationForNewValues(Trigger context, String identifier) {
    // A null identifier is never treated as the new-values pseudo table.
    if (identifier == null)
      return false;
    // Matched case-insensitively, so inserted, Inserted and INSERTED all qualify.
    if("INSERTED".equalsIgnoreCase(identifier))
      return true;
    else
      return false;
  }

  /**
   * Is the given identifier a pseudo column name used for old values?
   * @param identifier  the identifier for which to test
   * @return  <code>true</code> if the given identifier is a magic variable name used for old values, <code>false</code> otherwise
   */
  @Override
  public boolean isCollationForOldValues(Trigger context, String identifier) {
    if (identifier == null)
      return false;
    if("DELETED".equalsIgnoreCase(identifier))
      return true;
    else
      return false;
  }

  /**
   * Is the given identifier a table name used in triggers?
   * @param objectName  the identifier for which to test
   * @return  <code>true</code> if the given identifier is the trigger's target table, "inserted" or "deleted", <code>false</code> otherwise
   */
    @Override
    public boolean isTargetObjectCollation(Trigger trigger, String objectName) {
	// Throws NullPointerException if objectName is null. The match is case-insensitive and
	// compares whole names, so a qualified name does not match an unqualified target.
	if(objectName.equalsIgnoreCase(trigger.getTargetObjectName()) || objectName.equalsIgnoreCase("INSERTED") || objectName.equalsIgnoreCase("DELETED"))
	    return true;
	else
	    return false;
    }

}
