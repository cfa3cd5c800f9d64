/* Stand-in for SQL Developer's menu action registry: keeps the packages whose XML-defined menu actions are registered. */
package oracle.dbtools.raptor.dialogs.actions;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XMLBasedObjectAction {
	private static final Set<String> s_packages = new CopyOnWriteArraySet<String>();

	public static void registerPackage(String packageName) {
		s_packages.add(packageName);
	}
}
