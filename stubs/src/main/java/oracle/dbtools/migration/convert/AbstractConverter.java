/* Stand-in for the host's base class of converters. */
package oracle.dbtools.migration.convert;

public abstract class AbstractConverter implements Converter {
}
