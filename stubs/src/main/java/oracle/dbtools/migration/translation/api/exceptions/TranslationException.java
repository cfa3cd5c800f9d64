/* Stand-in for the host's translation exception. */
package oracle.dbtools.migration.translation.api.exceptions;

public class TranslationException extends Exception {
}
