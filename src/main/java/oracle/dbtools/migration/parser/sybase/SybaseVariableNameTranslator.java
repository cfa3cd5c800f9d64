/*
 * Reuses the T-SQL variable name translation and reports the Sybase emulation package name from
 * EmulationManager as its own.
 */
package oracle.dbtools.migration.parser.sybase;

import oracle.dbtools.migration.parser.tsql.TSQLVariableNameTranslator;

/**
 * Sybase variable name translator
 *
 */
public class SybaseVariableNameTranslator extends TSQLVariableNameTranslator {

  public String getEmulationPackageName()
  {
    return EmulationManager.EMULATIONPKGNAME;
  }
}
