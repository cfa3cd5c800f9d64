/* Type stand-in for the host's variable name translator interface. */
package oracle.dbtools.migration.parser.plugin;

public interface IVariableNameTranslator {
}
