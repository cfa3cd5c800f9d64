/*
 * Looks up translatable Sybase12 strings by key in a resource bundle that is loaded once, when the
 * class is initialized.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translatable Messages for Sybase12 
 * 
 *
 */

public class Sybase12Messages {

	private static final String         BUNDLE_NAME     = "oracle.dbtools.migration.workbench.sybase12.sybase12messages";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
					                    .getBundle(BUNDLE_NAME);

	private Sybase12Messages() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			// A missing key does not throw; the key comes back inside exclamation marks, so "abc"
			// becomes "!abc!".
			return '!' + key + '!';
		}
	}
}
